package com.q1.sdk.pay.ui.model;

import l0.a_2;

public interface PayTypes {

    enum PaymentSource {
        COUPON,
        BALANCE;

        public static a_2 hotfixState;

        private PaymentSource() {
        }
    }

    /**
     * getCode() is sent as the order's deductionType. NONE is a real value, so passing it still
     * sends the coupon fields with code -1. Only null sends none of them.
     */
    enum DeductionType {

        COUPON_PAY(0),
        BALANCE_PAY(1),
        NONE(-1);
        public static a_2 hotfixState;

        private int code;

        private DeductionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Stage codes: FIRST is 0 and UNDER is -1.
     */
    enum ScheduleStage {
        FIRST(0),
        UNDER(-1);
        public static a_2 hotfixState;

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
        public static a_2 hotfixState;

        private BestCouponType() {
        }
    }
}
