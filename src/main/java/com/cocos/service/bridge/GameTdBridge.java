/*
 * Receives analytics-style calls from script. Each public method only logs the JSON it is given
 * under the "GameTdBridge" tag and returns a fixed acknowledgement string; nothing is forwarded or
 * stored. A reflective helper can also evaluate a function under the script-side GameTdBridge
 * object.
 */
package com.cocos.service.bridge;

import com.cocos.service.utils.utils.DxLog;

import java.lang.reflect.Method;

public class GameTdBridge {
    private final static String Tag = "GameTdBridge";
    /**
     * Prepended to every name passed to jsBridgeEvalString. For example, name "onReady" becomes
     * "window.GameTdBridge.onReady".
     */
    private final static String jsPath = "window.GameTdBridge.";

    /**
     * Loads the bridge class by name at run time and invokes its static method. The class argument
     * given to invoke is ignored because the method is static. Any reflection failure is printed
     * and swallowed.
     */
    private static void jsBridgeEvalString(String name, String args) {
        try {
            ClassLoader classLoader = GameTdBridge.class.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.dx.JsBridge");
            Method method = clazz.getDeclaredMethod("jsBridgeEvalString", String.class, String.class);
            method.invoke(clazz, jsPath + name, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every td method below follows this pattern. For example, tdAccount("{}") logs "{}" and
     * returns "start tdAccount by android", whatever the input.
     */
    public static String tdAccount(final String json){
        DxLog.d(Tag, json);
        return "start tdAccount by android";
    }

    public static String tdAccountLevelUp(final String json){
        DxLog.d(Tag, json);
        return "start tdAccountLevelUp by android";
    }

    public static String tdChargeRequest(final String json){
        DxLog.d(Tag, json);
        return "start tdChargeRequest by android";
    }

    public static String tdChargeSuccess(final String json){
        DxLog.d(Tag, json);
        return "start tdChargeSuccess by android";
    }

    public static String tdEvent(final String json){
        DxLog.d(Tag, json);
        return "start tdEvent by android";
    }

    public static String tdMissionBegin(final String json){
        DxLog.d(Tag, json);
        return "start tdMissionBegin by android";
    }

    public static String tdMissionCompleted(final String json){
        DxLog.d(Tag, json);
        return "start tdMissionCompleted by android";
    }

    public static String tdMissionFailed(final String json){
        DxLog.d(Tag, json);
        return "start tdMissionFailed by android";
    }

    public static String tdPurchase(final String json){
        DxLog.d(Tag, json);
        return "start tdPurchase by android";
    }

    public static String tdReward(final String json){
        DxLog.d(Tag, json);
        return "start tdReward by android";
    }

    public static String tdUse(final String json){
        DxLog.d(Tag, json);
        return "start tdUse by android";
    }

}
