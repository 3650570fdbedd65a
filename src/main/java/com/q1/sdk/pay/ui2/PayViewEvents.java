/*
 * Lists names for pay view events, such as refreshing best coupon or balance views and showing
 * order success. It also has one timer refresh event.
 */
package com.q1.sdk.pay.ui2;

import robust.ChangeQuickRedirect;

/**
 * <pre>
 *     desc   : 支付View事件
 * </pre>
 */
public class PayViewEvents {
    public enum ViewAction {
        updateBestBalanceView,
        updateBestCouponView,
        onOrderSuccess,
        showUseCoupon,
        showRecommendPay,
        isWeixinPayDefault,
        showBalanceRlView,
        updateUseCouponSucView,
        updateDiscountTipText;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Has a single constant, refreshForCountTimer.
     */
    public enum TimerAction {
        refreshForCountTimer;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
