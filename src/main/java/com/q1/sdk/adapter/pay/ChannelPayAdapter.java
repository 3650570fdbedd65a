/*
 * Routes payments to the IPay plugin that PayManager returns for key 2, fetched once when the
 * adapter is created. Each pay call runs on the current top activity with a new
 * ChannelPayCallbackImpl.
 */
package com.q1.sdk.adapter.pay;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.adapter.IPayAdapter;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.plugin.callback.pay.ChannelPayCallbackImpl;
import com.q1.sdk.plugin.interf.IPay;
import com.q1.sdk.plugin.manager.PayManager;

/**
 * 内部类ChannelPayAdapter类用来处理渠道商品支付适配
 *
 */
public class ChannelPayAdapter implements IPayAdapter {
    private IPay channelPay = PayManager.getInstance().getPlugin(2);

    @Override
    public void pay(PayParams params) {
        channelPay.pay(Q1ContextWrapper.getTopActivity(), params, new ChannelPayCallbackImpl());
    }

    @Override
    public IPay getPay() {
        return this.channelPay;
    }
}
