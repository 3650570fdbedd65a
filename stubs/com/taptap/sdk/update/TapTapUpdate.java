/*
 * Stand-in for the TapTap SDK (TapTapUpdate), written from the calls this project makes. TapTap is
 * not part of this build: no update is offered, so the callback is not called.
 */
package com.taptap.sdk.update;

import android.app.Activity;
import android.util.Log;

public final class TapTapUpdate {

    private TapTapUpdate() {
    }

    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        Log.i("TapTapUpdate", "TapTap update is not available in this build; no update is offered");
    }
}
