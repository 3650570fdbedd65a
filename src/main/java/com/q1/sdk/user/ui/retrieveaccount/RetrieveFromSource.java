/*
 * Records which screen began account retrieval, so RetrieveStrategyHolder can choose a strategy.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import robust.ChangeQuickRedirect;

public enum RetrieveFromSource {

    PHONE_LOGIN_FROM_CAPTCHA,

    RETRIEVE_FROM_CAPTCHA,

    RETRIEVE_FROM_LOCAL_SD,

    RETRIEVE_FROM_LOCAL_HTTP;

    public static ChangeQuickRedirect changeQuickRedirect;

}
