// Stand-in for the estate backend: the TCP upload service of the app's SocketUploader. A request is the header
// [compressed length:10]$[file length:10]$[SHA-1 hex of the name:60]$APPID$APPID0000000$#mobile$time$type$fileNo$
// ('#'-padded fields) and the GZIP-compressed file; the answer is "0" (stored) or "1$<reason>", then the socket closes.
package com.elsavo.stub;

import com.elsavo.stub.StubState.FileRec;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

class StubUpload implements Runnable {

    private static final Logger LOG = Logger.getLogger("StubUpload");

    private final StubState s;
    private final ServerSocket server;
    private final ExecutorService pool;

    StubUpload(StubState state, int port, ExecutorService pool) throws IOException {
        this.s = state;
        this.pool = pool;
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                if (!server.isClosed()) {
                    LOG.log(Level.WARNING, "accept failed", e);
                }
            }
        }
    }

    void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        String reply;
        try {
            socket.setSoTimeout(30000);
            reply = store(new BufferedInputStream(socket.getInputStream()));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "upload failed", e);
            reply = "1$" + e.getMessage();
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(reply.getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket.close();
        } catch (IOException e) {
            LOG.log(Level.WARNING, "reply failed", e);
        }
    }

    private static int number(String field) {
        return Integer.parseInt(field.replace("#", "").trim());
    }

    private String store(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int dollars = 0;
        while (dollars < 9) {
            int c = in.read();
            if (c < 0 || head.size() > 1024) {
                return "1$bad header";
            }
            head.write(c);
            dollars += c == '$' ? 1 : 0;
        }
        String[] f = new String(head.toByteArray(), StandardCharsets.UTF_8).split("\\$", -1);
        String nameHash = f[2].replace("#", "");
        if (f[2].length() != 60 || !nameHash.matches("[0-9a-f]{40}") || !f[4].equals(f[3] + "0000000")
                || !f[5].startsWith("#") || !f[8].matches("[A-Za-z0-9_-]+")) {
            return "1$bad header";
        }
        byte[] packed = in.readNBytes(number(f[0]));
        if (packed.length != number(f[0])) {
            return "1$short data";
        }
        byte[] data = new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes();
        if (data.length != number(f[1])) {
            return "1$length mismatch";
        }
        FileRec file = new FileRec();
        file.fileNo = f[8];
        file.type = f[7];
        file.mobile = f[5].substring(1);
        file.time = f[6];
        file.nameHash = nameHash;
        file.data = data;
        synchronized (s) {
            s.files.put(file.fileNo, file);
        }
        LOG.info("stored " + file.fileNo + " (" + data.length + " bytes, type " + file.type + ") from " + file.mobile);
        return "0";
    }
}
