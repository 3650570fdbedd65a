/*
 * Holds the fixed status code and body text of one HTTP answer.
 */
package com.q1.common.net;

/**
 * The HTTP code and body of an answer.
 */
public class HttpResult {

    private final int code;
    private final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /**
     * Only 2xx counts: 204 succeeds, while 304 or 199 fail.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
