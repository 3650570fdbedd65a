package com.q1.sdk.plugin.callback.pay;

import com.q1.sdk.entity.PaymentResult;

/**
 * Payment result an IPay plugin hands back to the adapter that started the payment.
 */
public interface IBasePayCallback {

    void onPaymentCallback(PaymentResult result);
}
