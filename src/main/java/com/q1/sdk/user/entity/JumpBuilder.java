/*
 * Carries the data passed between account or password retrieval steps: an old password, a mobile
 * number, candidate accounts, a captcha with its int type, an account name and a user id. It is a
 * plain mutable bean. Fields stay null, or 0 for captchaType, until set. toString prints all of
 * them for logging.
 */
package com.q1.sdk.user.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class JumpBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String oldPass;
    private String mobile;
    private List<RetrieveAccountEntity> accountList;
    private String captcha;
    private String account;
    private String userId;
    /**
     * An int kind of captcha, stored as given and never checked here. It reads 0 until
     * setCaptchaType is called.
     */
    private int captchaType;

    public String getAccount() {
        return account;
    }

    public List<RetrieveAccountEntity> getAccountList() {
        return accountList;
    }

    public String getCaptcha() {
        return captcha;
    }

    public int getCaptchaType() {
        return captchaType;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOldPass() {
        return oldPass;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountList(List<RetrieveAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every field, oldPass and captcha included, and shows accountList through the list's
     * own toString. Field order here differs from the declaration order.
     */
    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "JumpBuilder{" +
                "oldPass='" + oldPass + '\'' +
                ", mobile='" + mobile + '\'' +
                ", accountList=" + accountList +
                ", captcha='" + captcha + '\'' +
                ", account='" + account + '\'' +
                ", captchaType=" + captchaType +
                ", userId='" + userId + '\'' +
                '}';
    }
}
