package com.q1.sdk.callback;

/**
 * Told when the user clicks recharge in an SDK page.
 */
public interface ClickCallback {

    void onClickRechargeCallback();
}
