/*
 * A JzvdStd-based video view that supplies its own layout and, on each start, switches the root
 * view to a hardware layer before playback begins. Only startVideo consults PatchProxy;
 * getLayoutId always returns the same layout.
 */
package com.q1.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CustomVideo extends JzvdStdAssert {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomVideo(Context context) {
        super(context);
    }

    public CustomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ag_video;
    }

    @Override
    public void startVideo() {
        PatchProxyResult patchResult =
                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3334,
                        new Class[0], Void.TYPE);
        // When the proxy reports the call as supported, the method returns at once, so neither the
        // layer change nor the playback start runs.
        if (patchResult.isSupported) {
            return;
        }
        // Render the whole view tree with a hardware layer while the video plays
        getRootView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The layer type is set before calling super, so it is already in place when playback
        // starts.
        super.startVideo();
    }
}
