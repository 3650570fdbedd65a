/*
 * Stand-in for the Baidu ad-attribution SDK (BaiduAction), written from the calls this project
 * makes. It is not part of this build: the actions are not sent, so nothing is attributed.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

public final class BaiduAction {

    private BaiduAction() {
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrintLog(boolean printLog) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String action, JSONObject params) {
    }
}
