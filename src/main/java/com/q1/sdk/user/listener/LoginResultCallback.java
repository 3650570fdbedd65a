/*
 * Generic pair of callbacks, each receiving a value of type T.
 */
package com.q1.sdk.user.listener;

public interface LoginResultCallback<T> {
    void onSuccess(T value);

    void onFailure(T value);
}
