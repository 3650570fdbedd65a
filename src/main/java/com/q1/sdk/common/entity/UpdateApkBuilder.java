/*
 * Holds content text, a url, a version string and two boolean flags, read and written through
 * plain accessors; nothing is validated or derived.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class UpdateApkBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    /**
     * Both flags are false until set. Their setters drop the "is" prefix: setMandatoryUpdate and
     * setSDKShow.
     */
    private boolean isMandatoryUpdate;
    private boolean isSDKShow;
    /**
     * Exposed as getVersionName and setVersionName, so the accessor name differs from this field
     * name.
     */
    private String newVersion;
    private String url;

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersionName() {
        return this.newVersion;
    }

    public boolean isMandatoryUpdate() {
        return this.isMandatoryUpdate;
    }

    public boolean isSDKShow() {
        return this.isSDKShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMandatoryUpdate(boolean isMandatoryUpdate) {
        this.isMandatoryUpdate = isMandatoryUpdate;
    }

    public void setSDKShow(boolean isSDKShow) {
        this.isSDKShow = isSDKShow;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String newVersion) {
        this.newVersion = newVersion;
    }
}
