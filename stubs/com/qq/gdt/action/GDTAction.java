/*
 * Stand-in for the Tencent GDT ad-attribution SDK (GDTAction), written from the calls this project
 * makes. It is not part of this build: the actions are not sent, so nothing is attributed.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public final class GDTAction {

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }

    public static void setPrivateController(PrivateController controller) {
    }

    public static void setUserUniqueId(String id) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }
}
