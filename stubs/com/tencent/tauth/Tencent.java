/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), written from the calls this project
 * makes. QQ is not part of this build: QQ counts as not installed, and every sign-in or share ends
 * at once in the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class Tencent {

    /** The error code given to onError: QQ is not available. */
    private static final int NOT_AVAILABLE = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Activity activity, String authority) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static void resetTargetAppInfoCache() {
    }

    /** Nothing of this stand-in ever waits for an Activity result, so none is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Activity activity) {
        return false;
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        return fail(listener, "QQ sign-in is not available in this build");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "QQ sharing is not available in this build");
    }

    private static int fail(IUiListener listener, String message) {
        if (listener != null) {
            listener.onError(new UiError(NOT_AVAILABLE, message));
        }
        return NOT_AVAILABLE;
    }
}
