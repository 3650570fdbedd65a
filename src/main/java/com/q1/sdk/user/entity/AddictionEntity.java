/*
 * Holds the fields of one addiction-related result: a message, a type, a real-name status and a
 * remaining-time count. These are plain getters and setters that do no checking, and the int
 * fields read 0 until they are set.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class AddictionEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String msg;
    private int type;
    private int realNameStatus;
    private int remainTime;

    public String getMsg() {
        return msg;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
