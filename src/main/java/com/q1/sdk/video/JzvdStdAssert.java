package com.q1.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

public class JzvdStdAssert extends JzvdStd {

    public static ChangeToken changeQuickRedirect;

    public JzvdStdAssert(Context context) {
        super(context);
    }

    public JzvdStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepared() {
        // A handled dispatch skips the whole body, so the state never changes.
        PatchResult patchResult =
                PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 3364,
                        new Class[0], Void.TYPE);
        if (patchResult.handled) {
            return;
        }
        state = 4;
        // While preloading, the media is not started, yet the state still changes and
        // onStatePlaying still runs.
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }
}
