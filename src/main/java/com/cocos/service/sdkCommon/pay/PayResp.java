package com.cocos.service.sdkCommon.pay;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONObject;

/**
 * Payment result sent back to script: the status, msg and data keys of BaseResp.
 */
public class PayResp extends BaseResp {

    public PayResp(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }
}
