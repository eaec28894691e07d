// Stand-in for the estate backend (API, upload service and file host), which can't be had here: one HTTP server on
// 127.0.0.1 for the JSON API under /ZnxqServices/, the uploaded files under /files/, the WeChat pay-order URL
// (answers FAIL), the car-wash top-up page (/m/yz/carwash/recharge) and the estate office's calls (/staff/…), plus the TCP
// upload service. State comes from stubs/server/seed.json; the sign secret and the XMPP server from the app's
// settings (src/main/assets/app_config.properties).
// Run on its own: StubServer [apiPort [uploadPort]] (defaults from the settings: 18080 and 18922).
package com.elsavo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StubServer {

    private static final Logger LOG = Logger.getLogger("StubServer");

    private static StubServer running;

    public final StubState state;
    public final StubStaff staff;
    private final StubApi api;
    private final StubUpload upload;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int apiPort, int uploadPort) throws Exception {
        Path home = Paths.get(System.getProperty("stub.home", "."));
        Properties config = config();
        state = new StubState(home.resolve("stubs/server/seed.json"), config.getProperty("signSecret", ""));
        state.pageBase = "http://127.0.0.1:" + apiPort;
        state.fileBase = state.pageBase + "/files/";
        staff = new StubStaff(state, config, System.getProperty("stub.xmpp", home.resolve("stubs/xmpp/prosody.cfg.lua").toString()));
        api = new StubApi(state, staff);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 50);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        upload = new StubUpload(state, uploadPort, pool);
    }

    /** Starts the server in this process (stopping one started before); the estate office's calls are on staff(). */
    public static synchronized StubServer start(int apiPort, int uploadPort) throws Exception {
        stop();
        StubServer server = new StubServer(apiPort, uploadPort);
        server.http.start();
        server.pool.execute(server.upload);
        running = server;
        LOG.info("stand-in backend on http://127.0.0.1:" + apiPort + "/ZnxqServices/, uploads on port " + uploadPort);
        return server;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            try {
                running.upload.close();
            } catch (IOException e) {
                LOG.log(Level.WARNING, "upload service not closed", e);
            }
            running.staff.close();
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The estate office's calls on the running server. */
    public static synchronized StubStaff staff() {
        return running == null ? null : running.staff;
    }

    /** The running server's state, for tests that check what the app left there. */
    public static synchronized StubState state() {
        return running == null ? null : running.state;
    }

    /** The app's settings: the sign secret, the XMPP server and the default ports. */
    static Properties config() throws IOException {
        Properties config = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.home", "."),
                "src/main/assets/app_config.properties"))) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return config;
    }

    public static void main(String[] args) throws Exception {
        Properties config = config();
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(config.getProperty("apiBaseUrl")).getPort();
        int uploadPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.parseInt(config.getProperty("uploadPort"));
        start(apiPort, uploadPort);
    }

    // ---- HTTP

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] parts = path.split("/");
            if (path.startsWith("/ZnxqServices/") && parts.length == 4) {
                String reply = api.handle(parts[2], parts[3], params.get("json"));
                if (reply == null) {
                    send(exchange, 404, "text/plain", ("no method " + parts[2] + "/" + parts[3]).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/files/") && parts.length == 3) {
                byte[] data = staff.uploadedFile(parts[2]);
                if (data == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(data), data);
                }
            } else if (path.equals("/pay/unifiedorder")) {
                // Answers FAIL to every request without reading its order fields or sign, whereas
                // WeChat Pay's unified order answers return_code SUCCESS and, for a valid signed
                // order, a prepay_id.
                send(exchange, 200, "text/xml; charset=UTF-8", ("<xml><return_code><![CDATA[FAIL]]></return_code>"
                        + "<return_msg><![CDATA[payments are not made here]]></return_msg></xml>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/staff/") && parts.length == 3) {
                try {
                    send(exchange, 200, "application/json; charset=UTF-8", staff.http(parts[2], params).getBytes(StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    send(exchange, 400, "text/plain; charset=UTF-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/m/yz/carwash/recharge")) {
                send(exchange, 200, "text/html; charset=UTF-8", rechargePage().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed", e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(byte[] d) {
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        } else if (d.length > 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8) {
            return "image/jpeg";
        } else if (d.length > 5 && new String(d, 0, 5, StandardCharsets.ISO_8859_1).equals("#!AMR")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }

    /** The car-wash top-up portal is not rebuilt: a tiny page with one pay link per amount and way, as the app routes them. */
    private String rechargePage() {
        StringBuilder body = new StringBuilder();
        synchronized (state) {
            for (int fee : state.seed.payAmounts) {
                for (String payType : new String[]{"0", "1"}) {
                    StubState.PayOrder o = new StubState.PayOrder();
                    o.id = "P" + StubState.compactNow() + state.nextSeq();
                    o.fee = fee;
                    o.payType = payType;
                    o.desc = "car wash top-up " + StubState.yuan(fee);
                    state.payOrders.put(o.id, o);
                    body.append("<p><a href=\"noitca:yap?OrderID=").append(o.id).append("\">").append(StubState.yuan(fee))
                            .append("0".equals(payType) ? " Alipay" : " WeChat").append("</a></p>\n");
                }
            }
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>recharge</title></head>\n<body>\n" + body + "</body></html>\n";
    }
}
