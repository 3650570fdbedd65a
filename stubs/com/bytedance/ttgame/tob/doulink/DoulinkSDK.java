/*
 * Stand-in for the Douyin link SDK (DoulinkSDK), written from the calls this project makes. Douyin
 * is not part of this build: no authorisation prompt is shown (showOAuthAlert answers false and
 * never calls back).
 */
package com.bytedance.ttgame.tob.doulink;

import android.content.Context;

public final class DoulinkSDK {

    /** The player's answer to the authorisation prompt. */
    public interface OAuthCallback {
        void onResult(boolean agree, String extraJson);
    }

    private DoulinkSDK() {
    }

    public static boolean showOAuthAlert(Context context, String data, OAuthCallback callback) {
        return false;
    }

    public static void handleOAuthResult(Context context, boolean agree) {
    }
}
