package com.q1.sdk.common.utils.device.xposed;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks for a hooking framework: "xposedApp" is true when an Xposed-style framework app is
 * installed or its bridge class is loaded in this process, "xposedClass" says which was found.
 */
public class XposedHookHelper {

    private static final String[] XPOSED_APPS = {"de.robv.android.xposed.installer", "org.lsposed.manager",
            "org.meowcat.edxposed.manager", "com.saurik.substrate"};
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    public static JSONObject checkXposedInjet(Application application) {
        String found = "";
        if (application != null) {
            for (String packageName : XPOSED_APPS) {
                try {
                    application.getPackageManager().getPackageInfo(packageName, 0);
                    found = packageName;
                    break;
                } catch (Exception ignored) {
                }
            }
        }
        if (found.isEmpty()) {
            try {
                ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE);
                found = XPOSED_BRIDGE;
            } catch (Throwable ignored) {
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xposedApp", String.valueOf(!found.isEmpty()));
            jsonObject.put("xposedClass", found);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
