package com.q1.sdk.user.listener;

/**
 * 精确的错误码回调
 */
public interface ResultCodeCallback {

    /**
     * 返回精确的错误码
     */
    void onResultCode(int resultCode);
}
