package com.cocos.service.utils.utils;

import com.cocos.game.JsbBridgeEx;

import org.json.JSONObject;

/**
 * The service classes' name for the script bridge; JsbBridgeEx does the work.
 */
public class JsbBridgeUtil {

    public static void putCallback(String event, JsbBridgeEx.MyCallback callback) {
        JsbBridgeEx.putCallback(event, callback);
    }

    public static void sendToScript(String event, JSONObject data) {
        JsbBridgeEx.sendToScript(event, data);
    }
}
