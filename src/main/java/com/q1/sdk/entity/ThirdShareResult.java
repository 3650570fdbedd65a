/*
 * Read-only once built: the constructor fills all three fields and no setter exists, so a result
 * cannot change after it is handed out.
 */
package com.q1.sdk.entity;

/**
 * Result of a share handed to Q1Callback.onShareCallback.
 */
public class ThirdShareResult {
    private boolean success;
    private int code;
    private String message;

    public ThirdShareResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
