package com.q1.sdk.common.entity;

/**
 * Error body the server sends with a failed HTTP status (parsed by Gson).
 */
public class ErrorEntity {

    private int errorCode;
    private String message;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
