/*
 * Callback for text input: each entered value, plus confirm and cancel.
 */
package com.q1.sdk.user.callback;

/**
 * 输入回调
 */
public interface InputCallback {
    void onInput(String value);

    void onConfirm();

    void onCancel();
}
