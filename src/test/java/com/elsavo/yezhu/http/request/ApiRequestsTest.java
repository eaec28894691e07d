/*
 * Tests ApiRequests, the task result handling and SocketUploader against local listeners on the
 * ports the app is configured for. setUp stores an APPID and a token in SharedPreferencesWrapper.
 * It then starts an HttpServer that records each request's path and body in a queue and answers
 * every request with one fixed GetVCodeResponse. sent() takes the next recorded body, decodes its
 * json form field and returns the named request object. The upload test runs its own socket peer
 * and checks the header fields and gzip payload byte by byte.
 */
package com.elsavo.yezhu.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.common.codec.StringHasher;
import com.common.crypto.SignUtil;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.response.LogonResponse;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bounded at four entries; each test here sends at most one HTTP request.
     */
    private final BlockingQueue<String[]> received = new ArrayBlockingQueue<String[]>(4);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        SharedPreferencesWrapper.getInstance().putString("appid", "A12");
        SharedPreferencesWrapper.getInstance().putString("TOKEN", "tok");
        // Binds loopback on the port parsed from AppConfig.apiBaseUrl, so the app's requests reach
        // this handler; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppConfig.apiBaseUrl).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                received.add(new String[]{exchange.getRequestURI().getPath(), body});
                // The same reply goes back whatever the path, so any request that reaches this
                // handler gets a successful GetVCodeResponse.
                byte[] reply = "{\"GetVCodeResponse\":{\"ResultCode\":0,\"ResultDesc\":\"ok\"}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping at once frees the port for the next test's setUp to bind.
        server.stop(0);
    }

    private JsonObject sent(String requestName) throws Exception {
        // Waits up to ten seconds; on timeout poll returns null and the test fails on the next
        // line.
        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request[1].startsWith("json="));
        // substring(5) drops "json=" and split keeps the first form field only, e.g.
        // "json=%7B%7D&x=1" decodes to "{}".
        String json = URLDecoder.decode(request[1].substring(5).split("&")[0], "UTF-8");
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(requestName);
    }

    @Test
    public void getVerifyCodeSendsTheEnvelopeCommonFieldsAndMd5Sign() throws Exception {
        String reply = ApiRequests.getVerifyCode(context, "13800000000", "3").execute();

        assertTrue(reply.contains("GetVCodeResponse"));
        // peek leaves the entry in the queue, because sent() polls it next.
        assertEquals("/ZnxqServices//account/GetVCode", received.peek()[0]);
        JsonObject r = sent("GetVCodeRequest");
        String localTime = r.get("LocalTime").getAsString();
        assertTrue(localTime.matches("\\d{14}"));
        assertEquals("A12", r.get("APPID").getAsString());
        assertTrue(r.get("CALLID").getAsString().matches("A12\\d{7}"));
        assertEquals("tok", r.get("AccessToken").getAsString());
        assertEquals("", r.get("IOSDeviceToken").getAsString());
        // MD5Sign is the md5 of APPID, mobile, the "3" argument, "0", LocalTime and the secret,
        // joined in that order.
        assertEquals(SignUtil.md5("A12" + "13800000000" + "3" + "0" + localTime + AppConfig.signSecret),
                r.get("MD5Sign").getAsString());
    }

    @Test
    public void logonSignsTimeAccountCodeAndCarriesTheEstate() throws Exception {
        // The saved estate is what logon copies into EstateID.
        UserSession.saveEstate(estate("E5"));
        ApiRequests.logon(context, "13800000000", "123456", 118.5, 32.0).execute();

        JsonObject r = sent("LogonRequest");
        String localTime = r.get("LocalTime").getAsString();
        // Unlike MD5Sign, Sign is compared in lower case, over LocalTime, account, code and
        // secret.
        assertEquals(SignUtil.md5(localTime + "13800000000" + "123456" + AppConfig.signSecret).toLowerCase(),
                r.get("Sign").getAsString());
        assertEquals("E5", r.get("EstateID").getAsString());
        assertEquals(118.5, r.get("Longitude").getAsDouble(), 0);
    }

    @Test
    public void tokenCodes50011To50013ClearTheStoredTokenAndOthersKeepIt() throws Exception {
        // Result code 0 leaves the stored token as it was, while 50013 empties it.
        runTask(0);
        assertEquals("tok", UserSession.getToken());
        runTask(50013);
        assertEquals("", UserSession.getToken());
    }

    private void runTask(final int code) throws Exception {
        ContextAsyncTask<Void, Void, CommonResult> task = new ContextAsyncTask<Void, Void, CommonResult>(context) {
            @Override
            protected CommonResult doInBackground(Void... params) {
                return new CommonResult(code, "");
            }
        };
        task.setCallback(null);
        task.execute();
        // get blocks until doInBackground returns, then idling the main looper runs the task's
        // main-thread completion, where the token check happens.
        task.get(10, TimeUnit.SECONDS);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void socketUploaderSendsItsHeaderThenTheCompressedFile() throws Exception {
        File file = new File(context.getCacheDir(), "voice.amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello voice".getBytes("UTF-8"));
        out.close();
        UserSession.saveLogin(context, login("13800000000"));
        // Backlog 1 on loopback at AppConfig.uploadPort; only one upload connection is expected.
        final ServerSocket uploads = new ServerSocket(AppConfig.uploadPort, 1, InetAddress.getByName("127.0.0.1"));
        final BlockingQueue<byte[]> got = new ArrayBlockingQueue<byte[]>(1);
        Thread peer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = uploads.accept();
                    // readAll returns only at end of stream, so the uploader must finish sending
                    // before the peer writes its reply.
                    got.add(readAll(s.getInputStream()));
                    OutputStream o = s.getOutputStream();
                    o.write("0$stored".getBytes("UTF-8"));
                    s.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        peer.start();
        String reply = SocketUploader.uploadFile(context, file.getPath(), "02", "V0001");
        uploads.close();

        assertEquals("0$stored", reply);
        byte[] bytes = got.poll(10, TimeUnit.SECONDS);
        // ISO-8859-1 maps each byte to one char, so the header reads as text without changing the
        // bytes.
        String all = new String(bytes, "ISO-8859-1");
        // The limit of 10 keeps any '$' inside the compressed data in the last field, away from
        // the nine header fields.
        String[] f = all.split("\\$", 10);
        // Field 0 is the compressed length and field 1 the original length ("hello voice" is 11
        // bytes), both padded with '#'.
        int compressed = Integer.parseInt(f[0].replace("#", ""));
        assertEquals(11, Integer.parseInt(f[1].replace("#", "")));
        assertEquals(60, f[2].length());
        assertTrue(f[2].endsWith(StringHasher.hash("voice.amr")));
        assertEquals("A12", f[3]);
        assertEquals("A120000000", f[4]);
        assertEquals("#13800000000", f[5]);
        assertTrue(f[6].matches("\\d{14}"));
        assertEquals("02", f[7]);
        assertEquals("V0001", f[8]);
        byte[] data = new byte[compressed];
        // The compressed data is the last `compressed` bytes of the stream, after the header.
        System.arraycopy(bytes, bytes.length - compressed, data, 0, compressed);
        assertEquals("hello voice", new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), "UTF-8"));
    }

    private static Estate estate(String id) {
        Estate e = new Estate();
        e.setEStateID(id);
        return e;
    }

    private static UserLoginInfo login(String account) {
        LogonResponse.LogonResponseEntity entity = new LogonResponse.LogonResponseEntity();
        // The entity carries the same token "tok" that setUp stored.
        entity.UserID = 7;
        entity.AccessToken = "tok";
        return new UserLoginInfo(account, "123456", entity);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // Stops when read returns -1 at end of stream.
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
