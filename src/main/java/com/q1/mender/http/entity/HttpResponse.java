/*
 * A plain holder that the HTTP client fills through setters and that callers read back through
 * getters; nothing is checked or copied.
 */
package com.q1.mender.http.entity;

import java.util.Map;

/** What one request got back: the url asked, its params, the HTTP code and the body or error. */
public class HttpResponse {
    private String url;
    private Map<String, Object> params;
    /**
     * Stays 0 until setCode is called.
     */
    private int code;
    private String body;
    private Throwable error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through getParams.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
