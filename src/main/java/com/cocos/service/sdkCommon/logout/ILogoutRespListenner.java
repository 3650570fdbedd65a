/*
 * Receives the LogoutResp; SDKWrapper hands it to every SDK.
 */
package com.cocos.service.sdkCommon.logout;

public interface ILogoutRespListenner {
    void onResp(LogoutResp resp);
}
