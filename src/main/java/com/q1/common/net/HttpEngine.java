package com.q1.common.net;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * One way of making HTTP requests (HttpURLConnection or OkHttp). Calls block; headers and params
 * may be null.
 */
public interface HttpEngine {

    /**
     * GET with the params in the query string.
     */
    HttpResult get(String url, Map<String, ?> params, Map<String, ?> headers) throws IOException;

    /**
     * POST or PATCH ("POST"/"PATCH") of the params as a JSON body.
     */
    HttpResult sendJson(String method, String url, Map<String, ?> params, Map<String, ?> headers) throws IOException;

    /**
     * multipart/form-data POST of the params and the file (part "file").
     */
    HttpResult upload(String url, File file, Map<String, ?> headers, Map<String, ?> params,
                      ProgressListener listener) throws IOException;

    /**
     * GET of the body into the target file.
     */
    HttpResult download(String url, File target, ProgressListener listener) throws IOException;

    interface ProgressListener {
        void onProgress(int percent);
    }
}
