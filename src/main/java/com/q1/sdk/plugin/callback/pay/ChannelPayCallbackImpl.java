/*
 * Forwards channel payment results to whatever default callback PluginManager's shared instance
 * returns at the moment of each call, not to CallbackManager.
 */
package com.q1.sdk.plugin.callback.pay;

import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.plugin.PluginManager;

/**
 * channel sdk 支付回调功能
 *
 */
public class ChannelPayCallbackImpl implements IBasePayCallback {
    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
        PluginManager.sharedInstance().getDefaultCallback().onPaymentCallback(paymentResult);
    }
}
