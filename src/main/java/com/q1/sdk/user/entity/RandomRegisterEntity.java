/*
 * Holds the result of a registration as plain state: an account name, its password, whether the
 * account was randomly made, and the LoginEntity that goes with it. An instance is built either by
 * the no-argument constructor plus setters or by the four-argument constructor, and toString
 * writes all four fields on one line.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RandomRegisterEntity {
    /**
     * Static hook that toString hands to PatchProxy.proxy; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String account;
    private String pass;
    private boolean isRandomAccount;
    private LoginEntity loginEntity;

    public RandomRegisterEntity() {
    }

    /**
     * Stores the four arguments exactly as given, with no null checks, so a null account or
     * loginEntity stays null.
     */
    public RandomRegisterEntity(String account, String pass, boolean isRandomAccount, LoginEntity loginEntity) {
        this.account = account;
        this.pass = pass;
        this.isRandomAccount = isRandomAccount;
        this.loginEntity = loginEntity;
    }

    public String getAccount() {
        return account;
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public String getPass() {
        return pass;
    }

    public boolean isRandomAccount() {
        return isRandomAccount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRandomAccount(boolean randomAccount) {
        isRandomAccount = randomAccount;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Null fields print as the text null; for example, a null account gives account='null'.
        return "RandomRegisterEntity{" +
                "account='" + account + '\'' +
                ", pass='" + pass + '\'' +
                ", isRandomAccount=" + isRandomAccount +
                ", loginEntity=" + loginEntity +
                '}';
    }
}
