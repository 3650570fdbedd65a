/*
 * Bundles a login page type with an account name and a password, as passed to the constructor and
 * changeable through setters. LoginType lists the login methods. The numbers written beside its
 * constants are not stored, so only the constant identity and its ordinal are available.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class LoginPageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginType loginPageType;
    private String account;
    private String password;

    /**
     * Stores the three values as given. Null type, account or password are accepted unchanged.
     */
    public LoginPageInfo(LoginType loginPageType, String account, String password) {
        this.loginPageType = loginPageType;
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public LoginType getLoginType() {
        return loginPageType;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(LoginType loginPageType) {
        this.loginPageType = loginPageType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * ordinal() does not match the listed numbers. OTHER_PHONE, listed as 1, has ordinal 0, and
     * DOU_YIN, listed as 16, has ordinal 15.
     */
    public enum LoginType {
        // 其他手机号登陆
        OTHER_PHONE(1),
        ACCOUNT(2),
        PHONE(3),
        QUICK(4),
        VISITOR(5),
        WEIXIN(6),
        QQ(7),
        // 无UI登陆
        NO_UI(8),
        // 找回账号
        RETRIEVE_ACCOUNT(9),
        // 找回密码
        RETRIEVE_PASSWORD(10),
        // 闪验登陆
        SHANYAN_LOGIN(11),
        TAPTAP(12),
        //其他快速登录方式
        OTHER_QUICK(13),
        OTHER_ACCOUNT(14),//其他账号密码 登录方式
        SHARE_ACCOUNT(15),//分享模式

        DOU_YIN(16);

        public static ChangeQuickRedirect changeQuickRedirect;

        // 数值不被保存
        LoginType(int value) {}
    }
}
