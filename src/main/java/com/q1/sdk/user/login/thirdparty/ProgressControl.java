package com.q1.sdk.user.login.thirdparty;

/**
 * A progress indicator that can be started, stopped, checked and released.
 */
public interface ProgressControl {

    void start();

    void setChecked(boolean checked);

    void stop();

    void release();
}
