/*
 * Plain mutable TapTap settings; setters store values unchecked, so clientId and clientToken stay
 * null until set.
 */
package com.q1.sdk.entity;

/**
 * TapTap init config: client id and token, whether TapTap shows its toasts, whether achievements are on.
 */
public class ThirdEntity {
    private String clientId;
    private String clientToken;
    /**
     * Defaults to false, so toasts stay off unless setEnableToast(true) is called.
     */
    private boolean enableToast;
    /**
     * Also false by default; achievements need an explicit setTapAchievement(true).
     */
    private boolean tapAchievement;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        // Stored as given; a null or empty id is not rejected here.
        this.clientId = clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public boolean isEnableToast() {
        return enableToast;
    }

    public void setEnableToast(boolean enableToast) {
        this.enableToast = enableToast;
    }

    public boolean isTapAchievement() {
        return tapAchievement;
    }

    public void setTapAchievement(boolean tapAchievement) {
        this.tapAchievement = tapAchievement;
    }
}
