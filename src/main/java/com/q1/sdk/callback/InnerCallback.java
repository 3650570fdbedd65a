package com.q1.sdk.callback;

/**
 * Internal asynchronous result of an SDK call: onSuccess with the data and the server message,
 * or onFailure with an error code and message.
 */
public interface InnerCallback<T> {

    void onSuccess(T data, String msg);

    void onFailure(int code, String msg);
}
