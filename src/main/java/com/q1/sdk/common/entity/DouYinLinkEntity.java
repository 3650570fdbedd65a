package com.q1.sdk.common.entity;

import l0.a_2;

/**
 * isAgree reads false until setAgree is called. extraJson is kept as raw text and not parsed here.
 */
public class DouYinLinkEntity {
    public static a_2 changeQuickRedirect;
    private String extraJson;
    private boolean isAgree;

    public String getExtraJson() {
        return this.extraJson;
    }

    public boolean isAgree() {
        return this.isAgree;
    }

    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
