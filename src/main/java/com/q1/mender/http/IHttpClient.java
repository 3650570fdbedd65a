package com.q1.mender.http;

import com.q1.mender.http.callback.DownloadListener;
import com.q1.mender.http.entity.DownloadResponse;
import com.q1.mender.http.entity.HttpResponse;

import java.util.Map;

/**
 * The blocking HTTP calls of the patch manager. Each returns a response that carries the code and
 * body (or error) instead of throwing.
 */
public interface IHttpClient {
    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers);

    DownloadResponse download(String url, Map<String, Object> headers, String savePath,
                              DownloadListener listener);
}
