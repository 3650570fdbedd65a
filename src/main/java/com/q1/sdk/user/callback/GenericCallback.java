/*
 * Generic callback that delivers a result of type T together with an error message.
 */
package com.q1.sdk.user.callback;

// 通用回调
public interface GenericCallback<T> {
    void onResult(T result, String errorMsg);
}
