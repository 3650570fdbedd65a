package com.q1.sdk.adapter;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.plugin.interf.IPay;

/**
 * Joins the facade's pay call to an IPay plugin (Q1PayAdapter, ChannelPayAdapter).
 */
public interface IPayAdapter {

    void pay(PayParams params);

    IPay getPay();
}
