/*
 * Builds an SDK response as a JSON object with status, msg and data entries; each setter writes
 * one key into the object itself, so toString gives the response as JSON text.
 */
package com.cocos.service.sdkCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResp extends JSONObject{

    public BaseResp(){}
    public BaseResp(int status, String msg, JSONObject data){
        this.setStatus(status);
        this.setMsg(msg);
        this.setData(data);
    }

    public void setData(JSONObject data) {
        try {
            // putOpt ignores a null value, so passing null data leaves no data key at all rather
            // than a JSON null.
            this.putOpt("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        try {
            this.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStatus(int status) {
        try {
            this.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
