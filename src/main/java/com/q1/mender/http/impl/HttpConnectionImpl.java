/*
 * Sends HTTP requests through HttpURLConnection and turns each outcome into a response object
 * instead of throwing. Each public method gets a connection from getConnection, whose type string
 * picks the HTTP method and Content-Type. It then applies caller headers with addHeaders and, for
 * post and patch, writes a body, either form-encoded by HttpHelper.wrapperParams or JSON from
 * GsonUtils. Status and body text are read last through getResponse. The class has no fields, so
 * calls share no state.
 */
package com.q1.mender.http.impl;

import com.q1.mender.http.IHttpClient;
import com.q1.mender.http.callback.DownloadListener;
import com.q1.mender.http.entity.DownloadResponse;
import com.q1.mender.http.entity.HttpResponse;
import com.q1.mender.http.helper.HttpHelper;
import com.q1.mender.utils.FileUtils;
import com.q1.mender.utils.GsonUtils;
import com.q1.mender.utils.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Implementation of IHttpClient based on HttpURLConnection.
 */
public class HttpConnectionImpl implements IHttpClient {
    /**
     * Returns without doing anything when headers or the connection is null, or when the map is
     * empty. Each value is turned into text with + "", so a null value is sent as "null". Callers
     * run this before opening the output stream or asking for the status, because request
     * properties can't be set once the connection has connected.
     */
    private void addHeaders(Map<String, Object> headers, HttpURLConnection connection) {
        if (headers == null) {
            return;
        }
        if (connection == null) {
            return;
        }
        if (headers.size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue() + "");
        }
    }

    private boolean debug(String url) {
        return !url.startsWith("https");
    }

    private HttpURLConnection getConnection(String url, String type) throws IOException {
        HttpURLConnection connection;
        if (debug(url)) {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } else {
            // For an https URL, openConnection returns an HttpsURLConnection, so this cast
            // succeeds.
            connection = (HttpsURLConnection) new URL(url).openConnection();
        }
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("charset", "UTF-8");
        // The get and download branches return early, so they skip the output and cache settings
        // below. An unrecognised type keeps the default method but still falls through to them.
        if ("get".equals(type)) {
            connection.setRequestMethod("GET");
            return connection;
        } else if ("post".equals(type)) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        } else if ("postJson".equals(type)) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/json");
        } else if ("patch".equals(type)) {
            connection.setRequestMethod("PATCH");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(type)) {
            connection.setRequestMethod("PATCH");
            connection.setRequestProperty("Content-Type",
                    "application/json");
        } else if ("download".equals(type)) {
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type",
                    "application/octet-stream");
            connection.setDoInput(true);
            return connection;
        }
        // Output must be enabled here, before the body-writing methods call getOutputStream on the
        // connection.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Only 2xx codes read the input stream. Every other code reads the
     * error stream. The text is decoded with the platform default charset. readLine strips line
     * terminators and the lines are joined directly, so line breaks are lost.
     */
    private String getResponse(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        StringBuilder builder = new StringBuilder();
        BufferedReader reader;
        // Covers codes 200 to 299 inclusive, since HTTP_MULT_CHOICE is 300.
        if (responseCode >= HttpURLConnection.HTTP_OK
                && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
        } else {
            // getErrorStream may return null when the server sends no error body. The reader
            // constructor then throws, and the calling method catches that like any other failure.
            reader = new BufferedReader(new InputStreamReader(
                    connection.getErrorStream()));
        }
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            // The reader is closed in finally, so it is released even when a read fails partway.
            reader.close();
        }
        return builder.toString();
    }

    @Override
    public DownloadResponse download(String url, final Map<String, Object> headers,
                                     final String savePath, final DownloadListener listener) {
        // Setting the URL and listener first means even a failed download returns a response that
        // carries them.
        DownloadResponse response = new DownloadResponse();
        response.setUrl(url);
        response.setDownloadListener(listener);
        HttpURLConnection connection;
        try {
            connection = getConnection(url, "download");
            addHeaders(headers, connection);
            // The code is recorded but not checked here. For an error status, getInputStream below
            // throws, and that exception is stored as the response error.
            int code = connection.getResponseCode();
            response.setCode(code);

            // The File from the first call is deleted, and the second call supplies the File that
            // is actually written.
            FileUtils.createFileIfNotExists(savePath).delete();
            File file = FileUtils.createFileIfNotExists(savePath);
            // The 10 MiB buffer (10,485,760 bytes) is allocated on every call. Each read may fill
            // only part of it, so only len bytes are written.
            byte[] bytes = new byte[1024 * 1024 * 10];

            InputStream is = null;
            OutputStream os = null;

            try {
                is = connection.getInputStream();
                // getContentLength returns -1 when the length is unknown or too large for an int,
                // which disables progress reporting below.
                long total = connection.getContentLength();
                os = new FileOutputStream(file);
                int len;
                long read = 0;
                while ((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                    read += len;
                    // Float arithmetic avoids integer division. For example, 5 MiB read of 20 MiB
                    // total gives 5/20*100 = 25. No progress is reported when the total is
                    // unknown. Otherwise the listener must be non-null, or the first chunk
                    // throws, and that exception ends up as the response error.
                    if (total > 0) {
                        listener.onProgressUpdate((int) (read * 1.0f / total * 100));
                    }
                }
                os.flush();
            } catch (Exception e) {
                // This catch takes any exception, including one thrown by the listener. Both
                // streams are still closed quietly in finally.
                response.setError(e);
            } finally {
                ObjectUtils.closeQuietly(is);
                ObjectUtils.closeQuietly(os);
            }
        } catch (IOException e) {
            // Covers failures in getConnection and getResponseCode before any file work. Such
            // IOExceptions are stored rather than thrown.
            response.setError(e);
        }

        return response;
    }

    @Override
    public HttpResponse get(String url, Map<String, Object> params,
                            Map<String, Object> headers) {
        HttpResponse res = new HttpResponse();
        // The params become the query string, so a GET sends no body. The URL recorded on the
        // response is this full URL.
        String completeUrl = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        res.setUrl(completeUrl);
        res.setParams(params);
        try {
            HttpURLConnection connection = getConnection(completeUrl, "get");
            addHeaders(headers, connection);
            // getResponse asks for the status again and receives the same value, because the
            // connection has already completed the request.
            int code = connection.getResponseCode();
            String result = getResponse(connection);
            res.setBody(result);
            res.setCode(code);
        } catch (Exception e) {
            // On any failure the body holds the exception message, which may be null, and the code
            // is the sentinel -10, which no HTTP status uses.
            res.setBody(e.getMessage());
            res.setCode(-10);
        }
        return res;
    }

    @Override
    public HttpResponse patch(String url, Map<String, Object> params,
                              Map<String, Object> headers) {
        HttpResponse res = new HttpResponse();
        res.setUrl(url);
        res.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "patch");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            // The body is form-encoded, for example a=1&b=2. Null or empty params write zero
            // bytes. getBytes uses the platform default charset. The body has to be written before
            // getResponseCode, because that call sends the request.
            os.write(HttpHelper.getInstance().wrapperParams(params).getBytes());
            int code = connection.getResponseCode();
            String result = getResponse(connection);
            res.setBody(result);
            res.setCode(code);
        } catch (Exception e) {
            res.setBody(e.getMessage());
            res.setCode(-10);
        } finally {
            // The output stream is closed quietly whether the request succeeded or failed.
            ObjectUtils.closeQuietly(os);
        }
        return res;
    }

    @Override
    public HttpResponse patchJson(String url, Map<String, Object> params,
                                  Map<String, Object> headers) {
        HttpResponse res = new HttpResponse();
        res.setUrl(url);
        res.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "patchJson");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            // The params map is serialised to JSON as the request body, to match the
            // application/json Content-Type that getConnection set.
            os.write(GsonUtils.toJson(params).getBytes());
            int code = connection.getResponseCode();
            String result = getResponse(connection);
            res.setBody(result);
            res.setCode(code);
        } catch (Exception e) {
            res.setBody(e.getMessage());
            res.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return res;
    }

    @Override
    public HttpResponse post(String url, Map<String, Object> params,
                             Map<String, Object> headers) {
        HttpResponse res = new HttpResponse();
        res.setUrl(url);
        res.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "post");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            // Same form-encoded body as patch, but sent with POST.
            os.write(HttpHelper.getInstance().wrapperParams(params).getBytes());
            int code = connection.getResponseCode();
            String result = getResponse(connection);
            res.setBody(result);
            res.setCode(code);
        } catch (Exception e) {
            res.setBody(e.getMessage());
            res.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return res;
    }

    @Override
    public HttpResponse postJson(String url, Map<String, Object> params,
                                 Map<String, Object> headers) {
        HttpResponse res = new HttpResponse();
        res.setUrl(url);
        res.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "postJson");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            // Same JSON body as patchJson, but sent with POST. The status and text are read only
            // after writing, as in the other body-carrying methods.
            os.write(GsonUtils.toJson(params).getBytes());
            int code = connection.getResponseCode();
            String result = getResponse(connection);
            res.setBody(result);
            res.setCode(code);
        } catch (Exception e) {
            res.setBody(e.getMessage());
            res.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return res;
    }
}
