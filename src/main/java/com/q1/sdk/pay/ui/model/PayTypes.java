/*
 * Enums shared by the pay module to name payment sources, deduction types, schedule stages and
 * best coupon results. DeductionType and ScheduleStage carry integer codes; the other enums rely
 * on identity alone.
 */
package com.q1.sdk.pay.ui.model;

import robust.ChangeQuickRedirect;

public interface PayTypes {

    enum PaymentSource {
        COUPON,
        BALANCE;

        public static ChangeQuickRedirect changeQuickRedirect;

        private PaymentSource() {
        }
    }

    /**
     * Its code is what PayApi.createOrderWithCoupon sends as deductionType. COUPON_PAY sends 0 and
     * BALANCE_PAY sends 1. NONE sends -1, since only null leaves the deduction fields out.
     */
    enum DeductionType {

        COUPON_PAY(0),
        BALANCE_PAY(1),
        NONE(-1);
        public static ChangeQuickRedirect changeQuickRedirect;

        private int code;

        private DeductionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes are fixed at construction and exposed through getCode.
     */
    enum ScheduleStage {
        FIRST(0),
        UNDER(-1);
        public static ChangeQuickRedirect changeQuickRedirect;

        private final int code;
        

        ScheduleStage(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    enum BestCouponType {
        COUPON_BEST, BALANCE_BEST, NONE;
        public static ChangeQuickRedirect changeQuickRedirect;

        private BestCouponType() {
        }
    }
}
