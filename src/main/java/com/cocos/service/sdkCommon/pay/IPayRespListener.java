/*
 * Receives the PayResp produced by an SDK's pay call.
 */
package com.cocos.service.sdkCommon.pay;

public interface IPayRespListener {
    void onResp(PayResp resp);
}
