/*
 * Receives the AccountViewResp produced by an SDK's accountView call.
 */
package com.cocos.service.sdkCommon.accountView;

public interface IAccountViewRespListener {
    void onResp(AccountViewResp resp);
}
