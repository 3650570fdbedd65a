/*
 * A dialog fragment that plays a bundled video in a JzvdStd view with all player controls hidden.
 * init logs a report, configures the player found by id, and starts it. A listener on the player's
 * progress bar calls startVideo again once progress passes 99. getQ1Tag supplies the tag for every
 * log call.
 */
package com.q1.sdk.video;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.ui.base.BaseDialogFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VideoFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "VideoFragment";

    /**
     * Returns the proxy's result when supported, otherwise the login object's tag; it is looked up
     * again on each call.
     */
    private Q1Tag getQ1Tag() {
        PatchProxyResult patchResult =
                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3366,
                        new Class[0], Q1Tag.class);
        return patchResult.isSupported ? (Q1Tag)patchResult.result : Q1Object.Q1LoginObject.getTag();
    }

    public VideoFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    public void init(Bundle state) {
        PatchProxyResult patchResult =
                PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3365,
                        new Class[]{Bundle.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // The report is sent before the view is configured, so it is logged even if setup later
        // throws.
        Q1Logger.report("showAuthenticationVideo", null, getQ1Tag());
        // This is a static call on Jzvd, so it sets the display type for every player, not just
        // this one.
        Jzvd.setVideoImageDisplayType(2);
        JzvdStd jzvdStd = (JzvdStd)findViewById(R.id.jz_video);
        // All seven control groups are set to GONE, so no player controls are shown.
        jzvdStd.setAllControlsVisiblity(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE);
        // setUp must run before the startVideo call at the end, since it supplies the source and
        // media class used for playback.
        jzvdStd.setUp(
                "sdkVideoBg.mp4"
                , "Play Assert Video", 2, JZMediaIjk.class);
        // The listener sits on the player's own progressBar, so it reacts to progress changes
        // during playback, not only to drags; fromUser is not checked.
        jzvdStd.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                // fromUser is packed as a byte, 1 for true and 0 for false, while the class array
                // still names boolean.
                final Object[] parameters = new Object[]{seekBar, progress, (byte) (fromUser ? 1 : 0)};
                PatchProxyResult patchResult =
                        PatchProxy.proxy(parameters, this, changeQuickRedirect, false, 3368,
                                new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.i(getQ1Tag(), TAG + " onProgressChanged :: " + progress);
                // Example: a reported progress of 100 passes this check and restarts the video,
                // while 99 or lower is only logged.
                if (progress > 99) {
                    Q1LogUtils.i(getQ1Tag(), TAG + " onProgressChanged startVideo");
                    jzvdStd.startVideo();
                }
            }

            // Touch start and stop need no handling; only progress values drive the restart.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts the first playback; later restarts come only from the listener above.
        jzvdStd.startVideo();
    }
}
