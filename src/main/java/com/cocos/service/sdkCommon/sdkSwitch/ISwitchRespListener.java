/*
 * Receives the SwitchResp produced by an SDK's sdkSwitchAccount call.
 */
package com.cocos.service.sdkCommon.sdkSwitch;

public interface ISwitchRespListener {
    void onResp(SwitchResp resp);
}
