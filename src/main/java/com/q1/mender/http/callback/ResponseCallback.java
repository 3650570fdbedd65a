package com.q1.mender.http.callback;

/**
 * Receives the outcome of one request. The body is turned into T, the type argument that a
 * subclass gives this class. onStart comes first and onFinish last; in between exactly one of
 * onSuccess or onFailure.
 */
public abstract class ResponseCallback<T> {
    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, Throwable throwable);

    public void onFinish() {
    }
}
