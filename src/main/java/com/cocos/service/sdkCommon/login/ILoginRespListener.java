/*
 * Receives the LoginResp produced by an SDK's login call.
 */
package com.cocos.service.sdkCommon.login;

public interface ILoginRespListener {
    void onResp(LoginResp resp);
}
