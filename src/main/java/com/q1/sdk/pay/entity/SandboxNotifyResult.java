package com.q1.sdk.pay.entity;

/**
 * Answer of the sandbox pay notify (PayApi.sandboxNotify). Code 1 means the sandbox order was
 * paid; any other code is a failure.
 */
public class SandboxNotifyResult {

    private int code;

    public int getCode() {
        return code;
    }
}
