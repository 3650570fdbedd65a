/*
 * Callback for real-name authentication: start, an error with code and message, success, and
 * finish.
 */
package com.q1.sdk.user.callback;

// 实名认证结果回调
public interface AuthResultCallback {
    void onStart();
    void onError(int code, String msg);
    void onSuccess();
    void onFinish();
}
