/*
 * Nests small enums that serve as typed event keys for the screens' views: protocol, JS, status,
 * balance, countdown, tip text, account fill and login events. Several enums declare constants
 * with the same name, such as updateTipTv, autoFillAccount and initConfigView. Each is still a
 * separate value of its own enum type, so equals and == between enums are always false, while
 * name() returns the same string. A handler that compares by name alone would treat them as the
 * same event.
 */
package com.q1.sdk.user.event;

import robust.ChangeQuickRedirect;

/**
 * 各界面事件定义
 */
public class UserFlowEvents {

    //协议相关事件
    public enum ProtocolEvent {
        agreeProtocol, // 同意用户协议
        /**
         * This semicolon ends the constant list and is required because a member follows it.
         * ordinal() follows declaration order, so adding a constant shifts the ordinals of every
         * constant declared after it.
         */
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    //js相关事件
    public enum JsEvent2 {
        sendJsEvent,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum StatusEvent {
        sendStatus,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //余额
    public enum BalanceEvent{
        /**
         * The balance screen's nine constants cover balance, coupon, order-success,
         * recommended-pay and discount-tip updates. They live in one type, so a single switch on
         * BalanceEvent can handle them all.
         */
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

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //倒计时
    public enum CountdownEvent{
        refreshForCountTimer,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //防沉迷
    public enum AuthTipEvent{
        /**
         * Here updateTipTv sits next to authenticationConfirmBtn. It is a distinct value from the
         * updateTipTv in TipUpdateEvent, TipRefreshEvent, TipTextEvent, TipViewEvent and the login
         * enums.
         */
        updateTipTv,
        authenticationConfirmBtn,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum TipUpdateEvent{
        updateTipTv,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum TipRefreshEvent{
        updateTipTv,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum SendTipEvent{
        updateTipTvSend,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum TipTextEvent{
        updateTipTv,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum AccountFillEvent{
        autoFillAccount,
        setPasswordEditToggle,
        getAccountRecommend,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum BindStatusEvent{
        bindStatus,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum TipViewEvent{
        updateTipTv,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Declares no constants, so values() is empty, no instance can exist, and only changeQuickRedirect is
     * usable.
     */
    public enum EmptyEvent {
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum SendTipRefreshEvent{
        updateTipTvSend,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum CountdownStatusEvent{
        /**
         * This enum groups four names that also exist on their own in StatusEvent, TipUpdateEvent,
         * SendTipEvent and StartCountdownEvent. Its values are not interchangeable with those.
         */
        sendStatus,
        updateTipTv,
        updateTipTvSend,
        startCountDown,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum StartCountdownEvent{
        startCountDown,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum PlaceholderEvent{
        /**
         * Has no constants, so values() returns an empty array and only the static field is
         * usable.
         */
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum ConfigViewEvent{
        initConfigView,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum LoginBtnEvent{
        updateTipTv,
        loginBtnTvUpdate,
        getAccountRecommend,
        autoFillAccount,
        setPasswordEditToggle,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum ConfigViewInitEvent{
        initConfigView,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum LoginSucEvent{
        autoFillAccount,
        loginSuc,
        updateTipTv,
        showGoTextView,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Of all these enums, this one alone has historyAccountHelp and checkDebugCode. The other five
     * names repeat values from AccountFillEvent and LoginBtnEvent, but as separate values.
     */
    public enum AccountHelpEvent{
        autoFillAccount,
        loginBtnTvUpdate,
        historyAccountHelp,
        getAccountRecommend,
        setPasswordEditToggle,
        updateTipTv,
        checkDebugCode,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
