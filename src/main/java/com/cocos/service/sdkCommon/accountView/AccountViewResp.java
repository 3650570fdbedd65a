package com.cocos.service.sdkCommon.accountView;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONObject;

/**
 * Account-view result sent back to script: the status, msg and data keys of BaseResp.
 */
public class AccountViewResp extends BaseResp {

    public AccountViewResp(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }
}
