/*
 * Runs HTTP calls synchronously on the calling thread through one static OkHttp client and turns
 * each response into an HttpResult of status code and body text. get, sendJson and upload build
 * their request with request(), which copies the headers, and hand it to execute(), which reads
 * the whole body as a string and closes the response. download runs its own call so it can stream
 * the body into a file instead of a string. Upload and download progress goes to HttpHelper along
 * with the caller's listener.
 */
package com.q1.common.net.okhttp;

import com.q1.common.net.HttpEngine;
import com.q1.common.net.HttpHelper;
import com.q1.common.net.HttpResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * HTTP over one shared OkHttp client.
 */
public class OkHttpEngine implements HttpEngine {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Shared by every instance, so all engines reuse one connection pool; the write timeout takes
     * the read timeout value.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(HttpHelper.CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(HttpHelper.READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(HttpHelper.READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .build();

    @Override
    public HttpResult get(String url, Map<String, ?> params, Map<String, ?> headers) throws IOException {
        // The params are encoded into the URL by HttpHelper.withQuery, since a GET carries no
        // body.
        return execute(request(HttpHelper.withQuery(url, params), headers).get().build());
    }

    @Override
    public HttpResult sendJson(String method, String url, Map<String, ?> params, Map<String, ?> headers) throws IOException {
        // The method is passed through as given, so this serves POST, PUT or any other method that
        // OkHttp accepts with a body.
        RequestBody body = RequestBody.create(JSON, HttpHelper.toJson(params));
        return execute(request(url, headers).method(method, body).build());
    }

    @Override
    public HttpResult upload(String url, File file, Map<String, ?> headers, Map<String, ?> params,
                             final ProgressListener listener) throws IOException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value becomes an empty form field rather than the text "null".
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        final File source = file;
        // The file part is always named "file". Its body streams the file through HttpHelper.send
        // so the listener sees progress while OkHttp writes, and contentLength gives the file size
        // up front for the multipart length.
        multipart.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return source.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                HttpHelper.send(source, sink.outputStream(), listener);
            }
        });
        return execute(request(url, headers).post(multipart.build()).build());
    }

    @Override
    public HttpResult download(String url, File target, ProgressListener listener) throws IOException {
        // The caller's headers are not applied here, unlike in the other calls.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            // A failed status or a missing body returns the error text (or an empty string) and
            // leaves the target file untouched.
            if (!response.isSuccessful() || body == null) {
                return new HttpResult(response.code(), body == null ? "" : body.string());
            }
            try (InputStream in = body.byteStream()) {
                // contentLength is -1 when the server sends no length, and it is passed on to
                // HttpHelper.copy as it is.
                HttpHelper.copy(in, target, body.contentLength(), listener);
            }
            // On success the result's body holds the absolute path of the written file, not the
            // response text.
            return new HttpResult(response.code(), target.getAbsolutePath());
        }
    }

    private static Request.Builder request(String url, Map<String, ?> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces an earlier value for the same name, and entries with a
                    // null key or value are skipped.
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder;
    }

    private static HttpResult execute(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // The try-with-resources block closes the response after string() has read the full
            // body into memory.
            return new HttpResult(response.code(), body == null ? "" : body.string());
        }
    }
}
