/*
 * Holds one DouYin history account: its age type, open id, SDK open id and numeric user id.
 * LoginEntity carries it as openInfo. It is a mutable bean with a no-argument constructor and
 * setters, and toString prints all four fields.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DouYinHistoryAccountInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int ageType;

    private String openId;

    private String sdkOpenId;

    private int userId;


    /**
     * The empty constructor leaves the strings null and the ints 0. Everything is filled through
     * the setters afterwards.
     */
    public DouYinHistoryAccountInfo() {
    }

    public int getAgeType() {
        return ageType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prints sdkOpenId first, followed by ageType, openId and userId. Null strings print as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 312,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "DouYinHistoryAccountInfo{" +
                "sdkOpenId='" + sdkOpenId + '\'' +
                ", ageType=" + ageType +
                ", openId='" + openId + '\'' +
                ", userId=" + userId +
                '}';
    }
}
