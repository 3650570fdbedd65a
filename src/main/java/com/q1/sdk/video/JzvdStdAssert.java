/*
 * A JzvdStd subclass that changes what happens once media is prepared: it records the state,
 * starts the media interface unless preloading is set, then moves the player into its playing
 * state.
 */
package com.q1.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class JzvdStdAssert extends JzvdStd {

    public static ChangeQuickRedirect changeQuickRedirect;

    public JzvdStdAssert(Context context) {
        super(context);
    }

    public JzvdStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepared() {
        PatchProxyResult patchResult =
                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3364,
                        new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // State is written before onStatePlaying runs, so that step sees the new value.
        state = 4;
        // With preloading set, start() is skipped, yet onStatePlaying below still runs.
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }
}
