/*
 * Single callback with no arguments, fired when an action occurs.
 */
package com.q1.sdk.user.callback;

/**
 * 动作回调
 */
public interface ActionCallback {
    void onAction();
}
