package com.q1.sdk.common.entity;

/**
 * An HTTP failure as reported in the "httpError" event: status code, url and message.
 */
public class HttpStatusEntity {

    private int statusCode;
    private String url;
    private String message;

    public HttpStatusEntity(int statusCode, String url, String message) {
        this.statusCode = statusCode;
        this.url = url;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{statusCode=" + statusCode + ", url='" + url + "', message='" + message + "'}";
    }
}
