/*
 * Stand-in for the TapTap SDK (TapTapSdk), written from the calls this project makes. TapTap is
 * not part of this build: init only keeps the options, and every TapTap feature answers as for a
 * player who is not signed in to TapTap.
 */
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

public final class TapTapSdk {

    private static volatile TapTapSdkOptions options;
    private static volatile TapTapLanguage preferredLanguage;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions sdkOptions, TapTapSdkBaseOptions... moduleOptions) {
        options = sdkOptions;
        Log.i("TapTapSdk", "TapTap is not available in this build; init keeps the options only");
    }

    public static void setPreferredLanguage(TapTapLanguage language) {
        preferredLanguage = language;
    }
}
