/*
 * Routes payment results to the callback kept in PayCallbackHolder: registerPayCallback stores it
 * there, and handlePaymentResult reads it back through getPayCallback, casts it to
 * Q1PayCallbackImpl and forwards the result. A callback must be registered before results arrive,
 * or handlePaymentResult only logs and returns.
 */
package com.q1.sdk.pay.service;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.pay.dispatch.PayCallbackHolder;
import com.q1.sdk.plugin.callback.pay.IBasePayCallback;
import com.q1.sdk.plugin.callback.pay.Q1PayCallbackImpl;
import com.q1.sdk.server.IQ1PayService;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayServiceImpl implements IQ1PayService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handlePaymentResult(PaymentResult entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 221, new Class[]{PaymentResult.class}, void.class).isSupported) {
            return;
        }
        // A null result is logged and replaced with an empty PaymentResult, so the callback still
        // receives an object.
        if (entity == null) {
            Q1LogUtils.e(Q1Tag.Q1_PAY, "PayService handlePaymentResult() paymentResult is null");
            entity = new PaymentResult();
        }

        Q1PayCallbackImpl iQ1PayCallback = getPayCallback();
        // Null when the stored callback is null or is an IBasePayCallback of another type; in both
        // cases the result is not delivered.
        if (iQ1PayCallback == null) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "PayService handlePaymentResult(), IQ1PayCallback is null");
            return;
        }
        iQ1PayCallback.onPaymentCallback(entity);
    }

    private Q1PayCallbackImpl getPayCallback() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], Q1PayCallbackImpl.class);
        if (patchResult.isSupported) {
            return (Q1PayCallbackImpl) patchResult.result;
        }
        Q1PayCallbackImpl payCallback = null;
        IBasePayCallback callback = PayCallbackHolder.getInstance().getCallback();
        // Callbacks of any other type are not cast and leave payCallback null.
        if (callback instanceof Q1PayCallbackImpl) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "PayService getPayCallback()," +
                    "IBasePayCallback instanceof Q1PayCallbackImpl is true 类型转化成功");
            payCallback = (Q1PayCallbackImpl) callback;
        }
        return payCallback;
    }


    @Override
    public void registerPayCallback(IBasePayCallback paymentCallback) {
        if (PatchProxy.proxy(new Object[]{paymentCallback}, this, changeQuickRedirect, false, 219, new Class[]{IBasePayCallback.class}, void.class).isSupported) {
            return;
        }

        // Stores the callback in the shared holder that getPayCallback later reads.
        PayCallbackHolder.getInstance().setCallback(paymentCallback);
    }
}
