package com.q1.sdk.pay.listener;

import com.q1.sdk.common.entity.PayEntity;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;

/**
 * Pay result listener
 */
public interface PayResultListener{

    /**
     * Payment Result
     * @param entity payment result information
     */
    void onPayResult(boolean status, PayEntity entity);

    /**
     * Balance
     * @param entity balance
     */
    void onBalanceResult(boolean status, BalanceResponse.BalanceData entity);

    /**
     * Voucher list
     * @param entity Voucher list
     */
    void onCouponResult(boolean status, CouponListEntity entity);

    /**
     * Dismiss.
     */
    void onDismiss();
}
