/*
 * Pairs each Router.Cmd request command with a two-digit API number, so a request URL can be
 * reduced to a short code. Both lookups drop any query string, then test whether the URL ends with
 * each command's path, in declaration order. getHttpApi returns the number and getHttpApiEnum
 * returns the constant. The numbers rise with declaration order but skip 35 to 37, 45, 50, 56 and
 * 57, so a number is not the constant's position.
 */
package com.q1.sdk.common.constants.enums;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 在cmd基础上，添加一个有序的api编号与之对应
 */
public enum HttpApiEnum {

    /**
     * Codes are strings padded to two digits, so "01" and "1" do not compare equal.
     */
    ACCOUNT_REGISTER("01", Router.Cmd.ACCOUNT_REGISTER),

    REG_LOGIN("02", Router.Cmd.REG_LOGIN),

    PHONE_LOGIN("03", Router.Cmd.PHONE_LOGIN), GUEST_LOGIN("04", Router.Cmd.GUEST_LOGIN), GET_APPSETTING_ENCRYPT("05",
            Router.Cmd.GET_APPSETTING_ENCRYPT),

    /**
     * 获取验证码
     */
    REQUEST_CAPTCHA("06", Router.Cmd.REQUEST_CAPTCHA),
    /**
     * 发送验证码
     */
    SEND_CAPTCHA("07", Router.Cmd.SEND_CAPTCHA),
    /**
     * 验证码验证
     */
    CHECK_CAPTCHAS("08", Router.Cmd.CHECK_CAPTCHAS),
    /**
     * 绑定手机号
     */
    BIND_CAPTCHA("09", Router.Cmd.BIND_CAPTCHA),
    /**
     * 绑定用户密码
     */
    BIND_PWD("10", Router.Cmd.BIND_PWD),
    /**
     * 修改密码
     */
    CHANGE_PWD("11", Router.Cmd.CHANGE_PWD),
    /**
     * 找回密码
     */
    FIND_PWD("12", Router.Cmd.FIND_PWD),
    /**
     * 获取用户信息
     */
    USERINFO("13", Router.Cmd.USERINFO),

    /**
     * 绑定手机号
     */
    BIND_MOBILE("14", Router.Cmd.BIND_MOBILE),

    /**
     * 实名认证
     */
    REAL_NAME("15", Router.Cmd.REAL_NAME),
    /**
     * 刷新token
     */
    REFRESH_TAKENS("16", Router.Cmd.REFRESH_TAKENS),

    /**
     * 手机号一键登录
     */
    PHONE_QUICKLY_LOGIN("17", Router.Cmd.PHONE_QUICKLY_LOGIN),

    /**
     * 验证手机号是否已经存在
     */
    CHECK_MOBILE("18", Router.Cmd.CHECK_MOBILE), ACCOUNT_EXIST("19", Router.Cmd.ACCOUNT_EXIST), SET_ACCOUNT("20",
            Router.Cmd.SET_ACCOUNT), ACCOUNT_RECOMMEND("21",
            Router.Cmd.ACCOUNT_RECOMMEND), ADDICATION("22", Router.Cmd.ADDICATION),
    /**
     * 获取帐号 -- 验证码登录
     */
    RETRIEVE_ACCOUNT_FOR_CAPTCHA("23", Router.Cmd.RETRIEVE_ACCOUNT_FOR_CAPTCHA), RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST("24",
            Router.Cmd.RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST), RETRIEVE_ACCOUNT_PWD("25",
            Router.Cmd.RETRIEVE_ACCOUNT_PWD), RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN("26",
            Router.Cmd.RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN), UPDATE_OLD_PWD("27",
            Router.Cmd.UPDATE_OLD_PWD), CHECK_OLD_PWD("28", Router.Cmd.CHECK_OLD_PWD),
    /**
     * 获取帐号 --- 根据身份证号
     */
    RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST("29", Router.Cmd.RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST), GET_TIME("30",
            Router.Cmd.GET_TIME),
    /**
     * 获取开放字段
     */
    GET_VIP_APPSETTING("31", Router.Cmd.GET_VIP_APPSETTING),
    OPEN_USER_LOGIN("32", Router.Cmd.OPEN_USER_LOGIN),
    /**
     * 中转的菜单一级url
     */
    HOST_MENU_URL("33", Router.Cmd.HOST_MENU_URL),
    /**
     * 中转的菜单二级url
     */
    MENU_SECOND_REQUEST("34", Router.Cmd.MENU_SECOND_REQUEST), CREATE_CODE("38", Router.Cmd.CREATE_CODE), ORDER("39",
            Router.Cmd.ORDER),
    /**
     * 获取订单状态
     */
    GET_ORDER_STATUS("40", Router.Cmd.GET_ORDER_STATUS),

    /**
     * 优惠券列表
     */
    COUPONLIST("41", Router.Cmd.COUPONLIST),
    /**
     * 获取SDK优惠券
     */
    GET_COUPON_CODE("42", Router.Cmd.GET_COUPON_CODE),

    /**
     * 获取可用优惠卷
     */
    GET_COUPON_BALANCE("43", Router.Cmd.GET_COUPON_BALANCE),
    /**
     * 获取版本信息
     */
    GET_APPSETTING_CONFIG_VERSION("44", Router.Cmd.GET_APPSETTING_CONFIG_VERSION),
    /**
     * 获取开放字段
     */
    GET_APPSETTING_DEVELOPER("46", Router.Cmd.GET_APPSETTING_DEVELOPER),
    /**
     * tap登录
     */
    OPEN_TAP_LOGIN("47", Router.Cmd.OPEN_TAP_LOGIN),

    /**
     * 获取验证码+登录 自定义网关
     */
    PHONE_LOGIN_V2("48", Router.Cmd.PHONE_LOGIN_V2),

    DEBUG_AUDIT_DETECTION_CODE("49", Router.Cmd.DEBUG_AUDIT_DETECTION_CODE),

    /**
     * 帐号登陆 自定义网关
     */
    ACCOUNT_LOGIN("51", Router.Cmd.ACCOUNT_LOGIN),

    /**
     * 三方登陆
     */
    THIRD_LOGIN("52", Router.Cmd.THIRD_LOGIN),

    /**
     * 获取抖音登录code
     */
    DOUYIN_GAME_CODE("53", Router.Cmd.DOUYIN_GAME_CODE),

    /**
     * 获取最近登录账号信息
     */
    DOUYIN_HISTORY_ACCOUNTINFO("54", Router.Cmd.DOUYIN_HISTORY_ACCOUNTINFO),

    DOUYIN_ACCOUNT_RECOVER_NOTIFY("55", Router.Cmd.DOUYIN_ACCOUNT_RECOVER_NOTIFY),
    /**
     * 配置版本
     */
    DEVELOPER_CONFIG_VERSION("58", Router.Cmd.DEVELOPER_CONFIG_VERSION);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the two-digit API number that getHttpApi returns.
     */
    private final String api;
    /**
     * The lookups match this command's path against the end of a request URL.
     */
    private final Router.Cmd cmd;

    HttpApiEnum(String api, Router.Cmd cmd) {
        this.api = api;
        this.cmd = cmd;
    }

    public static String getHttpApi(String url) {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 378, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        // A null or empty URL is logged and gives null.
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.e(Q1Tag.Q1_HTTP, "getHttpApi, url is empty.");
            return null;
        }

        // The query string must go first: for ".../p?a=1", endsWith would otherwise see "?a=1" and
        // miss the path "p".
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }

        // The first match in declaration order wins. Because the test is endsWith, a command whose
        // path is a suffix of a later command's path claims that URL first. A URL with no match
        // returns null.
        for (HttpApiEnum en : values()) {
            if (url.endsWith(en.cmd.getPath())) {
                return en.api;
            }
        }

        return null;
    }

    /**
     * This runs the same lookup as getHttpApi but returns the constant, so a caller can reach both
     * the number and the command. Its error log reuses getHttpApi's message.
     */
    public static HttpApiEnum getHttpApiEnum(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 379, new Class[]{String.class}, HttpApiEnum.class);
        if (patchResult.isSupported) {
            return (HttpApiEnum) patchResult.result;
        }

        // A null or empty URL is logged and gives null, as in getHttpApi.
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.e(Q1Tag.Q1_HTTP, "getHttpApi, url is empty.");
            return null;
        }

        // The query string is cut here for the same reason as in getHttpApi.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }

        for (HttpApiEnum en : values()) {
            if (url.endsWith(en.cmd.getPath())) {
                return en;
            }
        }

        return null;
    }
}
