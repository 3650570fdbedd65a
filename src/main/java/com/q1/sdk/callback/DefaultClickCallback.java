package com.q1.sdk.callback;

import patch.ChangeToken;

/**
 * No-op default: recharge clicks are ignored.
 */
public class DefaultClickCallback implements ClickCallback {
    public static ChangeToken changeQuickRedirect;

    @Override
    public void onClickRechargeCallback() {

    }
}
