package com.cocos.service.sdkCommon.logout;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONObject;

/**
 * Logout result sent back to script: the status, msg and data keys of BaseResp.
 */
public class LogoutResp extends BaseResp {

    public LogoutResp(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }
}
