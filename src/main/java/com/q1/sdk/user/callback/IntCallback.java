/*
 * Callback that reports integer values, with separate methods for selection and for change.
 */
package com.q1.sdk.user.callback;

/**
 * 整数回调
 */
public interface IntCallback {
    void onSelect(int value);
    void onChange(int value);
}
