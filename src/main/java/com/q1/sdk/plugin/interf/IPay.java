package com.q1.sdk.plugin.interf;

import android.app.Activity;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.plugin.callback.pay.IBasePayCallback;

/**
 * Pay plugin (Q1Pay, or DefaultPay when none is registered), looked up in PayManager by
 * getPluginType().
 */
public interface IPay {

    int getPluginType();

    void pay(Activity activity, PayParams params, IBasePayCallback callback);
}
