package com.q1.common.net.callback;

/**
 * Result of an HTTP request, called on the main thread: onStart, then onSuccess or onFailure,
 * then onFinish. A failure carries the HTTP code (or a negative code when no answer came) and a
 * Throwable whose message is the answer body or the error.
 */
public interface ResponseCallback<T> {

    void onStart();

    void onSuccess(T t);

    void onFailure(int code, Throwable throwable);

    void onFinish();
}
