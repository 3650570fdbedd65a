package com.q1.sdk.user.event;

import patch.ChangeToken;

/**
 * 各界面事件定义
 */
public class UserFlowEvents {

    //协议相关事件
    public enum ProtocolEvent {
        agreeProtocol, // 同意用户协议
        ;

        /**
         * Static and shared by the whole enum type. It is null until assigned, and nothing in this
         * type reads it.
         */
        public static ChangeToken changeToken;
    }


    //js相关事件
    public enum JsEvent2 {
        sendJsEvent,
        ;

        public static ChangeToken changeToken;
    }

    public enum StatusEvent {
        sendStatus,
        ;

        public static ChangeToken changeToken;
    }

    //余额
    public enum BalanceEvent{
        updateBestBalanceView,
        updateBestCouponView,
        onOrderSuccess,
        showUseCoupon,
        showRecommendPay,
        isWeixinPayDefault,
        showBalanceRlView,
        updateUseCouponSucView,
        updateDiscountTipText,
        ;

        public static ChangeToken changeToken;
    }

    //倒计时
    public enum CountdownEvent{
        refreshForCountTimer,
        ;

        public static ChangeToken changeToken;
    }

    //防沉迷
    public enum AuthTipEvent{
        updateTipTv,
        authenticationConfirmBtn,
        ;

        public static ChangeToken changeToken;
    }

    public enum TipUpdateEvent{
        updateTipTv,
        ;

        public static ChangeToken changeToken;
    }

    public enum TipRefreshEvent{
        updateTipTv,
        ;

        public static ChangeToken changeToken;
    }

    public enum SendTipEvent{
        updateTipTvSend,
        ;

        public static ChangeToken changeToken;
    }

    public enum TipTextEvent{
        updateTipTv,
        ;

        public static ChangeToken changeToken;
    }

    public enum AccountFillEvent{
        autoFillAccount,
        setPasswordEditToggle,
        getAccountRecommend,
        ;

        public static ChangeToken changeToken;
    }

    public enum BindStatusEvent{
        bindStatus,
        ;

        public static ChangeToken changeToken;
    }

    public enum TipViewEvent{
        updateTipTv,
        ;

        public static ChangeToken changeToken;
    }

    /**
     * Declares no constants, so values() is empty, no instance can exist, and only changeToken is
     * usable.
     */
    public enum EmptyEvent {
        ;

        public static ChangeToken changeToken;
    }

    public enum SendTipRefreshEvent{
        updateTipTvSend,
        ;

        public static ChangeToken changeToken;
    }

    public enum CountdownStatusEvent{
        sendStatus,
        updateTipTv,
        updateTipTvSend,
        startCountDown,
        ;

        public static ChangeToken changeToken;
    }

    public enum StartCountdownEvent{
        startCountDown,
        ;

        public static ChangeToken changeToken;
    }

    /**
     * Like EmptyEvent, declares no constants, so values() returns an empty array.
     */
    public enum PlaceholderEvent{
        ;

        public static ChangeToken changeToken;
    }

    public enum ConfigViewEvent{
        initConfigView,
        ;

        public static ChangeToken changeToken;
    }

    /**
     * Shares constant names with AccountFillEvent and AccountHelpEvent, so handlers must check the
     * LoginBtnEvent type itself.
     */
    public enum LoginBtnEvent{
        updateTipTv,
        loginBtnTvUpdate,
        getAccountRecommend,
        autoFillAccount,
        setPasswordEditToggle,
        ;

        public static ChangeToken changeToken;
    }

    public enum ConfigViewInitEvent{
        initConfigView,
        ;

        public static ChangeToken changeToken;
    }

    public enum LoginSucEvent{
        autoFillAccount,
        loginSuc,
        updateTipTv,
        showGoTextView,
        ;

        public static ChangeToken changeToken;
    }

    public enum AccountHelpEvent{
        autoFillAccount,
        loginBtnTvUpdate,
        historyAccountHelp,
        getAccountRecommend,
        setPasswordEditToggle,
        updateTipTv,
        checkDebugCode,
        ;

        public static ChangeToken changeToken;
    }
}
