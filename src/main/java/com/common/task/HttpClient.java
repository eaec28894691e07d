/*
 * Sends one POST request with a UTF-8 text/xml body over HttpURLConnection and reads the whole
 * reply back as UTF-8 text. Any exception along the way is logged and turned into a null result,
 * so callers get a single failure value instead of exceptions. The finally block disconnects the
 * connection on every path once it has been opened.
 */
package com.common.task;

import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a raw body (such as an XML document) and returns the reply text.
 */
public class HttpClient {

    private final String tag = "HttpClient";

    /**
     * Returns the response body, or null when the request failed.
     */
    public String post(String url, String rawBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(rawBody.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their body on the error stream, so an error reply is
            // still read and returned as text; getErrorStream may give null, which the next check
            // turns into a null result.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the reply in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
