/*
 * Passes login-side events from the Q1 path unchanged to the Q1InnerDefaultCallback singleton
 * instead of CallbackManager, which the channel implementation uses. Every method is a direct
 * forward with the same arguments, and only onLoginCallback logs first.
 */
package com.q1.sdk.plugin.callback.login;

import com.q1.sdk.callback.Q1InnerDefaultCallback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.plugin.utils.SDKLogUtils;

/**
 * q1 回调实现功能
 *
 *
 */
public class Q1LoginCallbackImpl implements IBaseLoginCallback {

    @Override
    public void onAuthCallback(AuthResult authResult) {
        Q1InnerDefaultCallback.getInstance().onAuthCallback(authResult);
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {
        Q1InnerDefaultCallback.getInstance().onChangPasswordLoginCallback(result);
    }

    @Override
    public void onInit(int resultCode, String data) {
        Q1InnerDefaultCallback.getInstance().onInit(resultCode, data);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        // The result is concatenated into the log text, so its string form is written to the info
        // log on every login.
        SDKLogUtils.i("Q1LoginCallbackImpl onLoginCallback() result = " + result);
        Q1InnerDefaultCallback.getInstance().onLoginCallback(result);
    }

    @Override
    public void onResult(int resultCode, String data) {
        Q1InnerDefaultCallback.getInstance().onResult(resultCode, data);
    }

    @Override
    public void onSwitchAccountCallback() {
        Q1InnerDefaultCallback.getInstance().onSwitchAccountCallback();
    }

}
