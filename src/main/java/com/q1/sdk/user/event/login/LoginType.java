/*
 * Names each login method and carries its short code string. getLoginTypeUI reports the code and
 * substitutes a fallback when the code is empty.
 */
package com.q1.sdk.user.event.login;

import android.text.TextUtils;

import com.q1.sdk.common.constants.enums.ILoginTypeUIEnum;
import com.q1.sdk.user.event.LoginTypeCodes;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 登录类型
 */
public enum LoginType implements ILoginTypeUIEnum {
    /**
     * 自动登录
     */
    AUTO_LOGIN("LAT"),
    /**
     * 静默登录
     */
    NO_UI_LOGIN("LNU"),
    /**
     * 一键登录
     */
    ONE_KEY_LOGIN("LL"),
    /**
     * 快速登录
     */
    PHONE_LOGIN("LP"),
    /**
     * 账号登录
     */
    ACCOUNT_LOGIN("LA"),
    /**
     * 分享账号登录
     */
    SHARE_ACCOUNT_LOGIN("SA"),
    /**
     * 第三方登录
     */
    THIRD_LOGIN("LT"),
    /**
     * 更多方式登录
     */
    OTHER_WAY_LOGIN("LO"),

    /**
     * q1广告id登录-废弃
     */
    @Deprecated
    Q1_AD_SESSION_LOGIN("");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String loginTypeCode;

    LoginType(String loginTypeCode) {
        this.loginTypeCode = loginTypeCode;
    }

    @Override
    public String getLoginTypeUI() {
        // Passes this and false because the method is an instance method, while the static methods
        // elsewhere pass null and true.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Only Q1_AD_SESSION_LOGIN has an empty code, so it reports "UNK". AUTO_LOGIN, for
        // example, returns "LAT".
        if (TextUtils.isEmpty(loginTypeCode)) {
            return LoginTypeCodes.TAG_UNK;
        }
        return this.loginTypeCode;
    }

}
