/*
 * Pairs local prompt codes with their text, taken from string resources, and lets contains test
 * whether a message text is one of these local prompts. ResUtils.getString reads every text once,
 * when the enum class is initialized. Resources must therefore be loadable before any constant is
 * first touched, and the text does not follow later resource changes. The codes run from "01" to
 * "15", with no "11".
 */
package com.q1.sdk.common.constants.enums;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 前端自定义的提示文本和错误码
 * <p>
 * 01 登录地方使用：打勾协议;
 * 02 ,03     登录地方使用：登录,注册手机校验;
 * 04,05     登录地方使用：注册验证码;
 * 06,07,08,09,10 登录地方使用：注册帐号密码;
 */
public enum LocalMsgEnum {
    /**
     * "请选择平台用户服务协议"
     */
    one("01", ResUtils.getString(R.string.q1_common_agreement)),
    /**
     * "请输入手机号"
     */
    two("02", ResUtils.getString(R.string.q1_enter_phone_number)),
    /**
     * "请输入正确的手机号"
     */
    three("03", ResUtils.getString(R.string.q1_phone_number_format_error)),
    /**
     * "请输入验证码"
     */
    four("04", ResUtils.getString(R.string.q1_enter_verification_code)),
    fiv("05", ResUtils.getString(R.string.q1_enter_correct_verification_code)),
    /**
     * 请输入您将要注册的帐号
     * 请输入您将要登录的帐号
     * 请输入您的用户名
     */
    six("06", ResUtils.getString(R.string.q1_enter_account)),
    seven("07", ResUtils.getString(R.string.q1_account_format_err)),
    /**
     * 请输入您设置的密码
     * 请输入您的密码
     */
    eight("08", ResUtils.getString(R.string.q1_enter_pass)),
    /**
     * 2.密码格式:  (密码提示) 6-16位字母或数字组成
     */
    nine("09", ResUtils.getString(R.string.q1_pass_verify_tip)),
    ten("10", ResUtils.getString(R.string.q1_six_sixteen)),

    /**
     * twelve carries code "12"; no constant uses "11".
     */
    twelve("12", ResUtils.getString(R.string.q1_enter_real_name)),

    /**
     * 请输入您的身份证号码
     */
    thirteen("13", ResUtils.getString(R.string.q1_enter_id_card)),
    /**
     * 身份证号码格式不正确
     */
    fourteen("14", ResUtils.getString(R.string.q1_wrong_format_id_card)),
    /**
     * 请输入已存在帐号
     */
    fifteen("15", ResUtils.getString(R.string.q1_enter_existing_account));

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two-digit code is kept alongside the text and set only by the constructor.
     */
    private String id;
    private String msg;

    LocalMsgEnum(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    /**
     * Matching is by exact text with equals, so a text with extra spaces returns false. A null
     * argument also returns false, because equals(null) is false.
     */
    public static boolean contains(String msg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 386, new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // values() builds a new array on each call, and the scan is linear over all the constants.
        LocalMsgEnum[] values = LocalMsgEnum.values();
        for (LocalMsgEnum localMsgEnum : values) {
            if (localMsgEnum.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
