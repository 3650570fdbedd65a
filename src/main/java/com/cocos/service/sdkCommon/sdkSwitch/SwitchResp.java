package com.cocos.service.sdkCommon.sdkSwitch;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONObject;

/**
 * Switch-account result sent back to script: the status, msg and data keys of BaseResp.
 */
public class SwitchResp extends BaseResp {

    public SwitchResp(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }
}
