/*
 * Validation callback: start, a failure message, the final result with flow mode, time limit and
 * extra info, and plain messages.
 */
package com.q1.sdk.user.callback;

// 验证回调
public interface ValidateCallback {
    void onValidateStart();
    void onValidateFailed(String message);
    void onValidated(boolean isValidated, String originFlowMode, int limitTime, String extInfo);
    void onMessage(String message);
}
