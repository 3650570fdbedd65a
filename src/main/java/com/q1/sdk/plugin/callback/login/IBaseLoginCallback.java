package com.q1.sdk.plugin.callback.login;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;

/**
 * Account results an IUser plugin hands back to the adapter that started the login.
 */
public interface IBaseLoginCallback {

    void onInit(int code, String message);

    void onResult(int code, String message);

    void onLoginCallback(LoginResult result);

    void onAuthCallback(AuthResult result);

    void onChangPasswordLoginCallback(LoginResult result);

    void onSwitchAccountCallback();
}
