/*
 * Carries the outcome of the interceptor chain for one request: the request as it ended, a code
 * and a message, built through ReportResponseBuilder.
 */
package com.q1.common.reporter.entity;

/**
 * The answer of the report interceptor chain. A negative code means the request was dropped.
 */
public class ReportResponse {

    private final ReportRequest request;
    private final int code;
    private final String msg;

    private ReportResponse(ReportRequest request, int code, String msg) {
        this.request = request;
        this.code = code;
        this.msg = msg;
    }

    public ReportRequest getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccessful() {
        // Zero counts as success, so a response built without calling code() is successful; only a
        // code below zero, such as -1, marks a drop.
        return code >= 0;
    }

    @Override
    public String toString() {
        return "ReportResponse{code=" + code + ", msg='" + msg + "'}";
    }

    public static class ReportResponseBuilder {
        private ReportRequest request;
        private int code;
        private String msg;

        public ReportResponseBuilder request(ReportRequest request) {
            this.request = request;
            return this;
        }

        public ReportResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ReportResponseBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public ReportResponse build() {
            // request and msg stay null when their setters are not called.
            return new ReportResponse(request, code, msg);
        }
    }
}
