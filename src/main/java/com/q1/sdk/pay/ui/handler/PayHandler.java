package com.q1.sdk.pay.ui.handler;

import com.q1.sdk.entity.PayParams;

/**
 * 支付的接口功能
 */
public interface PayHandler {

    /**
     * 处理支付的方式
     */
    void handlePay(PayParams params);
}
