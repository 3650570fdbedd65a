/*
 * Stand-in for the Douyin game SDK (AuthResponse): the result of a Douyin sign-in.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {

    public final String authCode;
    public final int errorCode;
    public final String errorMsg;
    private final boolean success;
    private final boolean cancel;

    public AuthResponse(boolean success, boolean cancel, String authCode, int errorCode, String errorMsg) {
        this.success = success;
        this.cancel = cancel;
        this.authCode = authCode;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancel() {
        return cancel;
    }
}
