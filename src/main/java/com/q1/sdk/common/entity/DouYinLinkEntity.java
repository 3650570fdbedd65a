/*
 * Holds an extra JSON string and an agreement flag. The flag defaults to false and is written
 * through setAgree.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class DouYinLinkEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as raw text. Nothing here parses or validates the JSON.
     */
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
