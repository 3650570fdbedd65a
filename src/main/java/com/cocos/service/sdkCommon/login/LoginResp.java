/*
 * Extends the JSON response with login results: userId, token and sdkGameId become top-level keys
 * beside status, msg and data, not entries inside the data object.
 */
package com.cocos.service.sdkCommon.login;

import com.cocos.service.sdkCommon.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResp extends BaseResp {

    public LoginResp(int status, String msg, JSONObject data) {
        super(status, msg, data);
    }

    public void setUserId(String userId) {
        try {
            this.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setToken(String token){
        try {
            this.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under the key sdkGameId, so readers must look the value up by that name.
     */
    public void setAppGameId(String sdkGameId) {
        try {
            this.put("sdkGameId", sdkGameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
