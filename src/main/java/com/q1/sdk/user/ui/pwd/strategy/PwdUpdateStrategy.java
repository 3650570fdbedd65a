/*
 * One password-change request carrying every input; each implementation uses only the arguments it
 * needs.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.user.callback.InputCallback;

public interface PwdUpdateStrategy {


    /**
     * {@link com.q1.sdk.user.event.login.PasswordEvents.PasswordChangeEvent}
     */
    void update(String oldPass, String password, String rePassword, String code, InputCallback callback);

}
