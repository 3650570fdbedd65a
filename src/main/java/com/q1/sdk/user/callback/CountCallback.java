/*
 * Callback that reports a single integer count.
 */
package com.q1.sdk.user.callback;

/**
 * 计数回调
 */
public interface CountCallback {
    void onCount(int count);
}
