/*
 * Records whether a mobile number is bound and which number. The boolean field is isBindMobile,
 * and its setter is setBindMobile.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class BindingEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isBindMobile;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        isBindMobile = bindMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
