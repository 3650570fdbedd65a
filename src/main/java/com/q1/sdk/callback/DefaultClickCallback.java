/*
 * Implements ClickCallback with a recharge-click handler that does nothing.
 */
package com.q1.sdk.callback;

import robust.ChangeQuickRedirect;

public class DefaultClickCallback implements ClickCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClickRechargeCallback() {

    }
}
