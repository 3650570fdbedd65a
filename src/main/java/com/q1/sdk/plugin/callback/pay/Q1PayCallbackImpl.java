/*
 * Hands Q1 payment results unchanged to the Q1InnerDefaultCallback singleton, where
 * Q1LoginCallbackImpl also sends login events.
 */
package com.q1.sdk.plugin.callback.pay;

import com.q1.sdk.callback.Q1InnerDefaultCallback;
import com.q1.sdk.entity.PaymentResult;

/**
 * q1 回调实现
 *
 */
public class Q1PayCallbackImpl implements IBasePayCallback {
    @Override
    public void onPaymentCallback(PaymentResult result) {
        Q1InnerDefaultCallback.getInstance().onPaymentCallback(result);
    }
}
