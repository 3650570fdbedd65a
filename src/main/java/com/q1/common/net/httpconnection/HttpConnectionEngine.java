/*
 * Makes blocking HTTP calls with HttpURLConnection. Every method sets up its connection through
 * open, which applies the timeouts, turns off caching and adds the headers. Any request body is
 * written and its stream closed before the status is read, and each connection is disconnected in
 * a finally block even when an exception is thrown.
 */
package com.q1.common.net.httpconnection;

import com.q1.common.net.HttpEngine;
import com.q1.common.net.HttpHelper;
import com.q1.common.net.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP over HttpURLConnection.
 */
public class HttpConnectionEngine implements HttpEngine {

    @Override
    public HttpResult get(String url, Map<String, ?> params, Map<String, ?> headers) throws IOException {
        // The params go only into the query string; GET sends no body.
        HttpURLConnection connection = open(HttpHelper.withQuery(url, params), "GET", headers);
        try {
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public HttpResult sendJson(String method, String url, Map<String, ?> params, Map<String, ?> headers) throws IOException {
        HttpURLConnection connection = open(url, method, headers);
        try {
            // The byte count is known up front, so fixed-length streaming sends an exact
            // Content-Length without buffering the body twice.
            byte[] body = HttpHelper.toJson(params).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            // The output must be closed before read() asks for the response code.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public HttpResult upload(String url, File file, Map<String, ?> headers, Map<String, ?> params,
                             ProgressListener listener) throws IOException {
        // A random UUID without dashes makes it unlikely the boundary text appears inside a part.
        String boundary = "----q1" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = open(url, "POST", headers);
        try {
            connection.setDoOutput(true);
            // The total multipart size is not computed, so the body goes out in 8192-byte chunks
            // instead.
            connection.setChunkedStreamingMode(8192);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        // Each param becomes its own text part, and a null value is sent as an
                        // empty part.
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The file part always comes after the params, under the part name "file".
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                HttpHelper.send(file, out, listener);
                // The closing boundary ends with "--"; it is written only after the whole file has
                // been copied.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public HttpResult download(String url, File target, ProgressListener listener) throws IOException {
        HttpURLConnection connection = open(url, "GET", null);
        try {
            int code = connection.getResponseCode();
            // On a non-2xx answer the target file is left untouched and the error body is returned
            // instead.
            if (code < 200 || code >= 300) {
                return new HttpResult(code, readStream(connection.getErrorStream()));
            }
            try (InputStream in = connection.getInputStream()) {
                // getContentLength is -1 when the server sends no length, and pump then reports no
                // progress.
                HttpHelper.copy(in, target, connection.getContentLength(), listener);
            }
            // On success the result's body holds the file's absolute path, not the downloaded
            // content.
            return new HttpResult(code, target.getAbsolutePath());
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String method, Map<String, ?> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(HttpHelper.CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(HttpHelper.READ_TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        connection.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                // Headers with a null key or null value are skipped; the rest are sent as strings.
                if (entry.getKey() != null && entry.getValue() != null) {
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return connection;
    }

    private static HttpResult read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Codes of 400 and up are read from the error stream, while 3xx answers are read like
        // successes. getErrorStream can return null, which readStream turns into "".
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResult(code, readStream(in));
    }

    private static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The stream is closed here, and the bytes are always decoded as UTF-8 whatever charset
        // the answer states.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
