/*
 * Result of a phone binding query: a response code and message, an int flag for whether a phone is
 * bound, and a masked phone string. It has plain setters and getters only; nothing here interprets
 * the code or the flag's values.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class QueryPhoneModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private int isbindphone;
    private String maskphone;
    private String message;
    public int getCode() {
        return code;
    }
    public int getIsbindphone() {
        return isbindphone;
    }
    public String getMaskphone() {
        return maskphone;
    }
    public String getMessage() {
        return message;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setIsbindphone(int isbindphone) {
        this.isbindphone = isbindphone;
    }
    public void setMaskphone(String maskphone) {
        this.maskphone = maskphone;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
