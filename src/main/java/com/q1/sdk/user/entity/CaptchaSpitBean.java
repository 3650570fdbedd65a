/*
 * Pairs a captcha status code with its tip message. Both are plain strings that stay null until
 * set, and nothing here checks them.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class CaptchaSpitBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String statusCode;
    private String tipMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }
}
