/*
 * Passes login-side events from the channel path unchanged to the shared CallbackManager, which
 * hands each one to every registered Q1Callback listener. Each method is a one-line forward with
 * the same arguments. Only onLoginCallback also logs the result first. This target differs from
 * Q1LoginCallbackImpl, which hands the same events to Q1InnerDefaultCallback, so the chosen
 * implementation decides whether registered listeners see these events.
 */
package com.q1.sdk.plugin.callback.login;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.plugin.utils.SDKLogUtils;

/**
 * channel sdk 回调功能
 **/
public class ChannelLoginCallbackImpl implements IBaseLoginCallback {

    @Override
    public void onAuthCallback(AuthResult authResult) {
        CallbackManager.getInstance().onAuthCallback(authResult);
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {
        CallbackManager.getInstance().onChangPasswordLoginCallback(result);
    }

    @Override
    public void onInit(int resultCode, String data) {
        CallbackManager.getInstance().onInit(resultCode, data);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        SDKLogUtils.i("ChannelLoginCallbackImpl onLoginCallback(), result = " + result);
        CallbackManager.getInstance().onLoginCallback(result);
    }

    @Override
    public void onResult(int resultCode, String data) {
        CallbackManager.getInstance().onResult(resultCode, data);
    }

    @Override
    public void onSwitchAccountCallback() {
        CallbackManager.getInstance().onSwitchAccountCallback();
    }
}
