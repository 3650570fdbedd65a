/*
 * Holds the captcha tip as a SpannableStringBuilder, which can carry styled spans, together with
 * an int colour resource value for that tip. They are plain getters and setters.
 */
package com.q1.sdk.user.entity;

import android.text.SpannableStringBuilder;

import robust.ChangeQuickRedirect;

/**
 * 验证码相关
 */
public class CaptchaEngineBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SpannableStringBuilder tipText;
    private int tipTextResColor;

    public SpannableStringBuilder getTipText() {
        return tipText;
    }

    public int getTipTextResColor() {
        return tipTextResColor;
    }

    public void setTipText(SpannableStringBuilder tipText) {
        this.tipText = tipText;
    }

    public void setTipTextResColor(int tipTextResColor) {
        this.tipTextResColor = tipTextResColor;
    }
}
