/*
 * Receives the InitRespParams produced by an SDK's initSdk call.
 */
package com.cocos.service.sdkCommon.sdkInit;

public interface IInitRespListener {
    void onResp(InitRespParams resp);
}
