package com.q1.sdk.user.callback;

// 登录回调
public interface LoginCallback {
    /**
     * Four hooks with no default bodies, so implementers must supply every one.
     */
    void onStart();
    void onError(int code, String msg);
    void onSuccess();
    void onFinish();
}
