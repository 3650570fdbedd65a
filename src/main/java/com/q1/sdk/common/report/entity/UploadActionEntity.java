package com.q1.sdk.common.report.entity;

import l0.ChangeToken;

public class UploadActionEntity {

    public static ChangeToken changeQuickRedirect;
    /**
     * Public field, so it can be written directly without going through setViewID.
     */
    public String viewID;

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

}
