/*
 * Holds the fields of a login result: access and refresh tokens, real name, mobile, open id and
 * open access token, game code, user id, a list of retrievable accounts and an optional
 * DouYinHistoryAccountInfo. It is a plain mutable bean with no validation. Every field is null
 * until its setter runs. toString lists all ten fields, nested objects and the list through their
 * own toString.
 */
package com.q1.sdk.user.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LoginEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String refreshToken;
    private String accessToken;
    private String realName;
    private String mobile;
    private String openId;
    private String openAccessToken;
    private String gameCode;
    private String userId;
    private List<RetrieveAccountEntity> accountList;
    /**
     * The nested DouYin account data. Its getter and setter are named getDouYinHistoryAccountInfo
     * and setDouYinHistoryAccountInfo, not after the field.
     */
    private DouYinHistoryAccountInfo openInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public List<RetrieveAccountEntity> getAccountList() {
        return accountList;
    }

    /**
     * Returns the openInfo field. It may be null when the result carries no DouYin data.
     */
    public DouYinHistoryAccountInfo getDouYinHistoryAccountInfo() {
        return openInfo;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRealName() {
        return realName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountList(List<RetrieveAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public void setDouYinHistoryAccountInfo(DouYinHistoryAccountInfo openInfo) {
        this.openInfo = openInfo;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all ten fields, both access tokens and both open-platform values included. The nested
     * openInfo prints through DouYinHistoryAccountInfo.toString.
     */
    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "LoginEntity{" +
                "refreshToken='" + refreshToken + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", openId='" + openId + '\'' +
                ", openAccessToken='" + openAccessToken + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", userId='" + userId + '\'' +
                ", accountList=" + accountList +
                ", openInfo=" + openInfo +
                '}';
    }
}
