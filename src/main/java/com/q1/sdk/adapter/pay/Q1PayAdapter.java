/*
 * Routes payments to the IPay plugin that PayManager returns for key 1, fetched once at creation.
 * Each pay call uses the current top activity and a new Q1PayCallbackImpl.
 */
package com.q1.sdk.adapter.pay;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.adapter.IPayAdapter;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.plugin.callback.pay.Q1PayCallbackImpl;
import com.q1.sdk.plugin.interf.IPay;
import com.q1.sdk.plugin.manager.PayManager;

/**
 * 内部类Q1PayAdapter类用来处理q13商品支付适配
 *
 */
public class Q1PayAdapter implements IPayAdapter {
    private IPay q1Pay = PayManager.getInstance().getPlugin(1);

    @Override
    public void pay(PayParams params) {
        q1Pay.pay(Q1ContextWrapper.getTopActivity(), params, new Q1PayCallbackImpl());
    }

    @Override
    public IPay getPay() {
        return this.q1Pay;
    }
}
