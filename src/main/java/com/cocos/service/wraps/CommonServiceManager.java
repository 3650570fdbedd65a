/*
 * Exposes a few helper operations to script code over the JsbBridgeUtil bridge. init stores the
 * context in a static field and registers one named bridge callback for each operation. Each
 * callback passes its JSON param to a static method that hands the work to GlobalFuncUtil. The
 * query methods then send their result back with JsbBridgeUtil.sendToScript. All the static
 * methods read curContext, so they rely on init having run before any bridge call arrives.
 */
package com.cocos.service.wraps;

import android.app.Activity;
import android.content.Context;

import com.cocos.service.sdkCommon.SDKClass;
import com.cocos.service.utils.GlobalFuncUtil;
import com.cocos.service.utils.utils.JsbBridgeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonServiceManager extends SDKClass {
    static Activity iActivity;
    /**
     * Set only by init and read by every static handler that passes a context to GlobalFuncUtil.
     */
    static Context curContext;

    @Override
    public void init(Context context) {
        curContext = context;
        initJsbBridgeFunc();
    }

    /**
     * A null payload is ignored. If the "value" key is missing, getString throws JSONException,
     * which is printed, and nothing is copied.
     */
    public static void copyStrToClipboard(JSONObject data) {
        if(data == null) 
            return;
        try {
            String value = data.getString("value");
            GlobalFuncUtil.copyStrToClipboard(curContext, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies under the same event name it was called with. If the config is not valid JSON, the
     * exception is printed and no reply is sent.
     */
    public static void getGameSdkConfig() {
        try {
            String ret = GlobalFuncUtil.getGameSdkConifg();
            JSONObject param = new JSONObject(ret);
            JsbBridgeUtil.sendToScript("getGameSdkConfig", param);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does the same as getGameSdkConfig but replies under this spelling of the event name; both
     * spellings are registered, so either request name gets an answer.
     */
    public static void getGameSdkConifg() {
        try {
            String ret = GlobalFuncUtil.getGameSdkConifg();
            JSONObject param = new JSONObject(ret);
            JsbBridgeUtil.sendToScript("getGameSdkConifg", param);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the config getters, the reply goes out under "getDownloadParamCb" rather than the
     * request name; any exception is printed and no reply is sent.
     */
    public static void getDownloadParam(JSONObject param) {
        try {
            JSONObject ret = GlobalFuncUtil.getDownloadParam(curContext, param);
            JsbBridgeUtil.sendToScript("getDownloadParamCb", ret);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setDownloadState(JSONObject param) {
        GlobalFuncUtil.setDownloadState(curContext,param);
    }

    public static void downloadFullRes(JSONObject param) {
        GlobalFuncUtil.downloadFullRes(curContext, param);
    }

    /**
     * Called from init; each key is the event name script code sends, and the lambda ignores the
     * param where the handler takes none.
     */
    private static void initJsbBridgeFunc() {
        JsbBridgeUtil.putCallback("copyStrToClipboard", (param) -> copyStrToClipboard(param));

        JsbBridgeUtil.putCallback("getGameSdkConifg", (param) -> getGameSdkConifg());

        JsbBridgeUtil.putCallback("getGameSdkConfig", (param) -> getGameSdkConfig());

        JsbBridgeUtil.putCallback("getDownloadParam", (param) -> getDownloadParam(param));

        JsbBridgeUtil.putCallback("setDownloadState", (param) -> setDownloadState(param));

        JsbBridgeUtil.putCallback("downloadFullRes", (param) -> downloadFullRes(param));
    }
}
