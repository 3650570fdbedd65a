/*
 * Wraps the shared HTTP client from HttpHelper in bolts Task chains, so callers get results on the
 * UI thread without blocking it. download runs the client's download on a background executor. It
 * relays progress and then success or failure to a DownloadCallback on the UI thread. The get,
 * patch, patchJson, post and postJson overloads all end in request, which chains four stages:
 * dispatch start on the UI thread, send the HTTP call on a background thread, parse the body on a
 * background thread, then dispatch success or failure followed by finish on the UI thread. Any
 * response code other than 200 counts as a failure.
 */
package com.q1.mender.utils;

import android.text.TextUtils;
import android.util.Log;

import com.q1.mender.http.IHttpClient;
import com.q1.mender.http.callback.DownloadCallback;
import com.q1.mender.http.callback.DownloadListener;
import com.q1.mender.http.callback.ResponseCallback;
import com.q1.mender.http.callback.StringResponseCallback;
import com.q1.mender.http.entity.DownloadResponse;
import com.q1.mender.http.entity.HttpResponse;
import com.q1.mender.http.helper.CallbackHelper;
import com.q1.mender.http.helper.HttpHelper;

import bolts.Continuation;
import bolts.Task;

import java.util.Map;
import java.util.concurrent.Callable;

public class HttpUtils {

    /**
     * Same as the four-argument download, with null headers.
     */
    public static void download(
            final String url, final String savePath, final DownloadCallback callback) {
        download(url, null, savePath, callback);
    }

    public static void download(
            final String url,
            final Map<String, Object> headers,
            final String savePath,
            final DownloadCallback callback) {
        // Fetched once per call, before any task starts, so the background stage uses the client
        // that was current when download was called.
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        // Progress values are posted onward through Task.UI_THREAD_EXECUTOR rather than calling the
        // callback on the download thread.
        final DownloadListener listener =
                new DownloadListener() {
                    @Override
                    public void onProgressUpdate(final int progress) {
                        // Each progress value becomes its own small UI-thread task. callback must
                        // be non-null, since it is dereferenced here and again in the completion
                        // stage.
                        Task.call(
                                new Callable<Void>() {
                                    public Void call() throws Exception {
                                        callback.onProgressUpdate(progress);
                                        return null;
                                    }
                                },
                                Task.UI_THREAD_EXECUTOR);
                    }
                };
        // Blocking download on the background executor. A code other than 200 becomes an exception
        // carrying the response's error text, which faults the task; a 200 response is returned as
        // the task result.
        Task.call(
                        new Callable<DownloadResponse>() {
                            public DownloadResponse call() throws Exception {
                                DownloadResponse downloadResponse =
                                        httpClient.download(url, headers, savePath, listener);
                                CommLogUtils.logHttpResp(downloadResponse);
                                if (downloadResponse.getCode() != 200) {
                                    throw new Exception(downloadResponse.getError());
                                }
                                return downloadResponse;
                            }
                        },
                        Task.BACKGROUND_EXECUTOR)
                .continueWith(
                        new Continuation<DownloadResponse, Void>() {
                            @Override
                            public Void then(Task<DownloadResponse> task) throws Exception {
                                // continueWith runs whether or not the download stage faulted, so
                                // one of onFailure or onSuccess reaches the callback. Unlike
                                // request, the failure is reported even when the error message is
                                // null or empty.
                                if (task.isFaulted()) {
                                    callback.onFailure(task.getError());
                                } else {
                                    callback.onSuccess();
                                }
                                return null;
                            }
                        },
                        Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Header-less GET; forwards null headers. The other header-less overloads below do the same
     * for their method.
     */
    public static <T> void get(
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        get(url, params, null, callback);
    }

    public static <T> void get(
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        // The lowercase method string is handed unchanged to HttpHelper.request, which decides how
        // each name is sent.
        request("get", url, params, headers, callback);
    }

    public static <T> void patch(
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        patch(url, params, null, callback);
    }

    public static <T> void patch(
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        request("patch", url, params, headers, callback);
    }

    public static <T> void patchJson(
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        patchJson(url, params, null, callback);
    }

    public static <T> void patchJson(
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        request("patchJson", url, params, headers, callback);
    }

    public static <T> void post(
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        post(url, params, null, callback);
    }

    public static <T> void post(
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        request("post", url, params, headers, callback);
    }

    public static <T> void postJson(
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        postJson(url, params, null, callback);
    }

    public static <T> void postJson(
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        request("postJson", url, params, headers, callback);
    }

    /**
     * Overload that adds null headers; the public methods call the five-argument form directly
     * instead.
     */
    private static <T> void request(
            final String method,
            final String url,
            final Map<String, Object> params,
            final ResponseCallback<T> callback) {
        request(method, url, params, null, callback);
    }

    private static <T> void request(
            final String method,
            final String url,
            final Map<String, Object> params,
            final Map<String, Object> headers,
            final ResponseCallback<T> callback) {
        // Stage one runs on the UI thread, so the start notification is queued before any network
        // work begins.
        Task.call(
                        new Callable<Void>() {
                            public Void call() throws Exception {
                                CallbackHelper.dispatchStart(callback);
                                return null;
                            }
                        },
                        Task.UI_THREAD_EXECUTOR)
                .continueWith(
                        new Continuation<Void, String>() {
                            @Override
                            public String then(Task<Void> task) throws Exception {
                                // Stage two runs on the background executor. It never inspects the
                                // incoming task, so the request is still sent if dispatchStart
                                // threw.
                                HttpResponse httpResponse =
                                        HttpHelper.getInstance()
                                                .request(url, params, headers, method);
                                CommLogUtils.logHttpResp(httpResponse);
                                // Example: a 404 with no error text and body "not found" calls
                                // dispatchFailure(callback, 404, Exception("not found")) right
                                // here on the background thread. The final stage then sees the
                                // empty message and only dispatches finish.
                                if (httpResponse.getCode() != 200) {
                                    if (httpResponse.getError() == null) {
                                        CallbackHelper.dispatchFailure(
                                                callback,
                                                httpResponse.getCode(),
                                                new Exception(httpResponse.getBody()));
                                        // Empty message: the failure was already dispatched above
                                        throw new Exception("");
                                    }
                                    // With error text, the failure is left to the last stage,
                                    // which reports it with code -1 instead of the HTTP code. For
                                    // example, a 500 with error "timeout" reaches the callback as
                                    // (-1, "timeout"). An empty error string gets no failure
                                    // dispatch at all, because the final stage skips empty
                                    // messages.
                                    throw new Exception(httpResponse.getError());
                                }
                                Log.d("Mender", "httpResponse.getBody: " + httpResponse.getBody());
                                return httpResponse.getBody();
                            }
                        },
                        Task.BACKGROUND_EXECUTOR)
                .continueWith(
                        new Continuation<String, T>() {
                            @Override
                            public T then(Task<String> task) throws Exception {
                                // Rethrowing carries the stage-two exception, including the
                                // empty-message marker, through to the last stage.
                                if (task.isFaulted()) {
                                    throw task.getError();
                                }
                                String body = task.getResult();
                                // A StringResponseCallback receives the raw body through an
                                // unchecked cast. Any other callback is passed with the body to
                                // the configured parser, whose return value becomes the result.
                                if (callback instanceof StringResponseCallback) {
                                    return (T) body;
                                }
                                return HttpHelper.getInstance().getParser().parse(body, callback);
                            }
                        },
                        Task.BACKGROUND_EXECUTOR)
                .continueWith(
                        new Continuation<T, Void>() {
                            @Override
                            public Void then(Task<T> task) throws Exception {
                                // An exception whose message is null or empty is printed but not
                                // dispatched as a failure. This covers the marker thrown after a
                                // non-200 response with no error text, and also any parse
                                // exception that has no message.
                                if (task.isFaulted()) {
                                    Throwable e = task.getError();
                                    e.printStackTrace();
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        CallbackHelper.dispatchFailure(callback, -1, e);
                                    }
                                } else {
                                    CallbackHelper.dispatchSuccess(callback, task.getResult());
                                }
                                // Finish follows either outcome, once the success or failure
                                // dispatch above has returned.
                                CallbackHelper.dispatchFinish(callback);
                                return null;
                            }
                        },
                        Task.UI_THREAD_EXECUTOR);
    }
}
