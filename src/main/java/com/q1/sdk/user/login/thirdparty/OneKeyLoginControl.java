package com.q1.sdk.user.login.thirdparty;

/**
 * The one-key login's controls: its init with the number pre-fetch, its loading indicator, and
 * closing and opening its auth page.
 */
public interface OneKeyLoginControl {

    void init();

    void setLoadingVisibility(boolean visible);

    void finishAuthActivity();

    void openLoginAuth();
}
