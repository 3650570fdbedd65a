package com.q1.sdk.common.entity;

/**
 * Answer of the analytics receiver to an upload; code 0 means accepted.
 */
public class ThinkingResponseBean {

    private int code;

    public int getCode() {
        return code;
    }
}
