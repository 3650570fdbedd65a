/*
 * get, postForm and put all go through request, which opens a fresh HttpURLConnection and writes
 * the body if there is one. It then reads the status and the body as UTF-8 text, and always
 * disconnects. No call throws. Any failure is logged and returned as a Response, so callers only
 * check code and body. All calls block the calling thread.
 */
package com.q1.sdk.apm.network;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The blocking HTTP calls of the APM: a form post, a get and a file put. */
public class ApmHttpClient {
    /**
     * Used for both the connect and the read timeout, so a slow server can hold a call past 15 s
     * in total.
     */
    private static final int TIMEOUT_MS = 15000;

    /** What a call got back; code -1 when no answer came. */
    public static class Response {
        /**
         * Stays -1 when an exception comes before a status is read; isSuccessful is then false.
         */
        public int code = -1;
        public String body;

        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }
    }

    public static Response get(String url, Map<String, Object> params) {
        String query = form(params);
        return request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, null);
    }

    public static Response postForm(String url, Map<String, Object> params) {
        return request("POST", url, "application/x-www-form-urlencoded",
                form(params).getBytes(StandardCharsets.UTF_8));
    }

    public static Response put(String url, String contentType, byte[] body) {
        return request("PUT", url, contentType, body);
    }

    private static Response request(String method, String url, String contentType, byte[] body) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // Sets Content-Length to the body size and streams the body instead of buffering
                // it again.
                connection.setFixedLengthStreamingMode(body.length);
                // The stream is closed before the status is read, which completes the request
                // body.
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body);
                }
            }
            response.code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; the body
            // is then "".
            InputStream is = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response.body = is == null ? "" : read(is);
        } catch (Exception e) {
            LogUtils.w(ApmTag.Q1_APM_HTTP, method + " " + url + " failed: " + e);
            // The body becomes the exception's message, which may be null.
            response.body = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Logged for every call, failed ones included, with code -1 when no answer came.
        LogUtils.d(ApmTag.Q1_APM_HTTP, method + " " + url + " -> " + response.code);
        return response;
    }

    private static String read(InputStream is) throws IOException {
        // Closes the stream once it is read to the end.
        try (InputStream in = is) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return new String(os.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String form(Map<String, Object> params) {
        // Null or empty params give "", which get uses to leave the url bare.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys and values are URL-encoded as UTF-8. A null value is sent as the text
                // "null". Order follows the map's iteration order, which a HashMap does not fix.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
