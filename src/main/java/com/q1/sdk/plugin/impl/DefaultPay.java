/*
 * Fallback pay plugin that PayManager hands out when no registered plugin matches; its methods
 * only show a toast, and pay never reaches the callback.
 */
package com.q1.sdk.plugin.impl;

import android.app.Activity;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.plugin.callback.pay.IBasePayCallback;
import com.q1.sdk.plugin.interf.IPay;
import com.q1.sdk.plugin.utils.ToastUtils;

public class DefaultPay implements IPay {

    @Override
    public int getPluginType() {
        ToastUtils.show("调用 getPluginType 默认方法，请分包后重试");
        return -1;
    }

    @Override
    public void pay(Activity activity, PayParams params, IBasePayCallback callback) {
        ToastUtils.show("调用 pay 默认方法，请分包后重试");
    }
}
