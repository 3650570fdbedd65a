/*
 * Groups the step names of the login, real-name auth, phone binding and common page flows into one
 * interface, with one nested enum per flow. Callers write a step such as
 * EventStreamEnum.Login.hasCache. None of the steps carries a field, so each is known only by its
 * name and ordinal. Renaming or reordering a constant therefore changes both.
 */
package com.q1.sdk.common.constants.enums;

import robust.ChangeQuickRedirect;

/**
 * 打点流程
 */
public interface EventStreamEnum {

    /**
     * Login steps cover the cached-account checks, the phone, password and account pages, and the
     * token results of third-party logins.
     */
    enum Login {
        /**
         * 防沉迷的文本提示是第一个页面
         */
        idCardBlock,

        /**
         * 展示了帐号密码登录界面
         */
        ACShowSuc,

        /**
         * 本地已经有可显示的用户列表，但需要重新刷新列表
         */
        refreshInfo, refreshInfoSuc, refreshInfoFail,

        /**
         * 本地是否有缓存登录过的用户
         */
        hasCache, noCache,

        LPShowSuc, LPEditPhone, LPVShowSuc, LPVEditCode, LPVCheckCode,

        phoneSingleSuc, PLShowSuc, phoneMultSuc,

        /**
         * 展示了帐号登录或帐号注册的切换界面
         */
        LAShowSuc,

        /**
         * The LA steps share the "LA" view id that EventReportEnum maps to q1SdkLogin, as
         * LOShowSuc shares "LO".
         */
        LAEditAccount, LAEditPwd,

        LTShowSuc,

        /**
         * 三方登录
         */
        WXTokenSuc, WXTokenFail, QQTokenSuc, QQTokenFail, TapTokenSuc, TapTokenFail,

        /**
         * 登录并展示了用户信息，包含游戏的token信息
         */
        LOShowSuc, LLShowFail,
        // 闪验登录相关打点
        ShanYanTokenFail, ShanYanTokenSuc,
        // 抖音登录相关打点
        DouYinTokenSuc, DouYinTokenFail;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Real-name steps cover showing the form, edits to it and each result of the auth request.
     */
    enum Auth {
        /**
         * 显示实名认证窗口
         */
        showUI,

        /**
         * 实名认证接口结果：成人
         */
        authRltAuthed,

        /**
         * 实名认证接口结果：未成年
         */
        authRltNotAuthed,

        /**
         * 游戏没有开启实名认证
         */
        notOpenAuth,

        /**
         * 在实名认证的弹框点击确认
         */
        clickUI,

        /**
         * 实名认证接口请求失败
         */
        authRltFail,

        /**
         * 实名认证接口结果：用户账号已被锁定
         */
        authRltLocked,

        /**
         * 实名认证接口结果：用户账号成功
         */
        authRltSuc,

        editName,

        editIDCard, showUISuc;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Binding steps start from the two checks on whether the user has, or needs, a bound phone.
     */
    enum Bind {
        /**
         * 用户没绑定过手机号
         */
        notBind,

        /**
         * 用户需要绑定手机号
         */
        needBind,

        /**
         * The BP steps share the "BP" view id that EventReportEnum maps to q1SdkBind.
         */
        BPShowSuc, BPSwitch, BPNext, BPEditPhone, BPVShowSuc, BPVEditCode, BPVCheckCode;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * These steps are shared across flows rather than tied to one page.
     */
    enum Common {
        /**
         * 启动侦听
         */
        start,
        /**
         * 未开启悬浮按钮，展示的Toast
         */
        checkToast,
        /**
         * 记录页面在线时长，resume到pause
         */
        onResume,
        /**
         * 记录页面在线时长，resume到pause
         */
        onPause, ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
