/*
 * Wraps a SeekBar change listener and forwards all three callbacks to the wrapped listener when
 * one is set. Only the end of a drag, in onStopTrackingTouch, is passed to
 * SdkBizDataApi.trackViewOnClick, so one drag gives one tracking call rather than one per progress
 * step.
 */
package com.q1.sdk.common.report.analytics;

import android.widget.SeekBar;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SeekBar.OnSeekBarChangeListener source;

    public WrapperOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener source) {
        this.source = source;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes are forwarded but never tracked, and fromUser reaches PatchProxy as a
        // Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 937,
                new Class[]{SeekBar.class, int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (source != null) {
            source.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The start of a drag is forwarded without tracking.
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 936,
                new Class[]{SeekBar.class}, void.class).isSupported) {
            return;
        }
        if (source != null) {
            source.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 935,
                new Class[]{SeekBar.class}, void.class).isSupported) {
            return;
        }
        // Tracking happens before the wrapped onStopTrackingTouch runs.
        SdkBizDataApi.trackViewOnClick(seekBar);
        if (source != null) {
            source.onStopTrackingTouch(seekBar);
        }
    }


}
