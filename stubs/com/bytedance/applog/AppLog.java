/*
 * Stand-in for the ByteDance AppLog (Ocean Engine) attribution SDK, written from the calls this
 * project makes. AppLog is not part of this build: nothing is sent, so no install, event or user
 * is attributed. (The project looks for AppLog's GameReportHelper too; there is none, so it
 * reports the Toutiao SDK as not integrated.)
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public final class AppLog {

    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
