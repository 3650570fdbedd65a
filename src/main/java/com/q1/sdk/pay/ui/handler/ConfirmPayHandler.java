/*
 * PayHandler that asks the user to confirm in the shared confirm-and-cancel dialog before paying.
 * Confirm passes the params to PayOrderManager.startPayment. Cancel only logs, so no payment
 * starts and nothing else is notified.
 */
package com.q1.sdk.pay.ui.handler;

import android.view.View;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.ui.PayOrderManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 办书用户的支付方式
 */
public class ConfirmPayHandler implements PayHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handlePay(final PayParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 342, new Class[]{PayParams.class}, void.class).isSupported) {
            return;
        }
        // The prompt asks the user to confirm continuing the payment, with "confirm payment" and
        // "cancel payment" buttons; params is final so the listener can capture it.
        UIManager.getInstance().show(CommonUIWindow.ConfirmAndCancelDialog, "亲爱的用户，确认继续完成支付吗？", "确认支付", "取消支付", true, new ConfirmAndCancelMvpDialog.OnConfirmAndCancelClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 343, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_PAY, "订单确认页面：onConfirmClick()");

                // The same params object reaches startPayment unchanged.
                PayOrderManager.startPayment(params);
            }

            @Override
            public void onCancelClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 344, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_PAY, "订单确认页面：onCancelClick()");
            }
        });
    }
}
