/*
 * Holds what one strategy's send returned, a code and a message, made through
 * StrategiesResponseBuilder.
 */
package com.q1.common.reporter.entity;

/**
 * The answer of one report strategy. Code 0 means sent.
 */
public class StrategyResponse {

    private final int code;
    private final String msg;

    private StrategyResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccessful() {
        // This check is stricter than ReportResponse's: code 1, or an HTTP code such as 200,
        // counts as failed here. A builder with no code() call gives 0, which counts as sent.
        return code == 0;
    }

    @Override
    public String toString() {
        return "StrategyResponse{code=" + code + ", msg='" + msg + "'}";
    }

    public static class StrategiesResponseBuilder {
        private int code;
        private String msg;

        public StrategiesResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public StrategiesResponseBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public StrategyResponse build() {
            return new StrategyResponse(code, msg);
        }
    }
}
