package com.q1.sdk.server;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;

/**
 * Carries the account module's results to the login callback registered by the current login.
 */
public interface IQ1LoginService {

    void registerLoginCallback(IBaseLoginCallback callback);

    void handleLoginResult(LoginResult result);

    void handleAuthCallback(AuthResult result);

    void handleChangPasswordLoginCallback(LoginResult result);

    void handleSwitchAccountCallback();
}
