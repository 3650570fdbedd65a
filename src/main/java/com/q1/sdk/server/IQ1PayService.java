package com.q1.sdk.server;

import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.plugin.callback.pay.IBasePayCallback;

/**
 * Carries the pay module's results to the pay callback registered by the current payment.
 */
public interface IQ1PayService {

    void registerPayCallback(IBasePayCallback callback);

    void handlePaymentResult(PaymentResult result);
}
