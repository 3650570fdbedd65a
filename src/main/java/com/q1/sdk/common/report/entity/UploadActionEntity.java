/*
 * Holds a single view ID string. The field is public, so callers can set it directly as well as
 * through the setter.
 */
package com.q1.sdk.common.report.entity;

import robust.ChangeQuickRedirect;

public class UploadActionEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String viewID;

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

}
