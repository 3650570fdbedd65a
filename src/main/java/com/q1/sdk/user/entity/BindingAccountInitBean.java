/*
 * Carries the text for the "next" control of the account-binding screen and an int visibility
 * value for it, through plain getters and setters.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class BindingAccountInitBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String nextText;
    private int nextTextVisibility;

    public String getNextText() {
        return nextText;
    }

    public int getNextTextVisibility() {
        return nextTextVisibility;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }

    public void setNextTextVisibility(int nextTextVisibility) {
        this.nextTextVisibility = nextTextVisibility;
    }

}
