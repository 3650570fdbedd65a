/*
 * Holds one account offered for recovery: user id, user name, last login time and date as strings,
 * an int login type and a password. No constructor takes arguments, so fields are filled only
 * through setters, and toString prints every field except the password.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 找回账号<br></br>
 */

public class RetrieveAccountEntity {
    /**
     * Static hook that toString passes to PatchProxy.proxy; no code here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String userID;
    private String userName;
    /**
     * Time and date are kept as separate strings exactly as set; nothing here parses or joins
     * them.
     */
    private String lastLoginTime;
    private String lastLoginDate;
    private int loginType;
    private String pwd;

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // userID is printed without quotes even though it is a String; for example, userID 42
        // gives userID=42, while userName a gives userName='a'.
        return "RetrieveAccountEntity{" +
                "userID=" + userID +
                ", userName='" + userName + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", loginType=" + loginType +
                '}';
    }
}
