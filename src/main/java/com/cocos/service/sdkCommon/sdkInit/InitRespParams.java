package com.cocos.service.sdkCommon.sdkInit;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONObject;

/**
 * SDK init result sent back to script: the status, msg and data keys of BaseResp.
 */
public class InitRespParams extends BaseResp {

    public InitRespParams(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }
}
