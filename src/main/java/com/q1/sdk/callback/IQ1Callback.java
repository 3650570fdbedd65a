package com.q1.sdk.callback;

/**
 * Public asynchronous result handed to the game.
 */
public interface IQ1Callback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
