/*
 * Wraps a CompoundButton checked-change listener so that each change is passed to
 * SdkBizDataApi.trackViewOnClick before the wrapped listener runs.
 */
package com.q1.sdk.common.report.analytics;

import android.widget.CompoundButton;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompoundButton.OnCheckedChangeListener source;

    public WrapperOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener source) {
        this.source = source;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean is passed to PatchProxy as a Byte, 1 for checked and 0 for unchecked, while
        // its declared class is boolean.class.
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 930,
                new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Tracking runs first, so it happens even if the wrapped listener throws.
        SdkBizDataApi.trackViewOnClick(buttonView);
        if (source != null) {
            source.onCheckedChanged(buttonView, isChecked);
        }
    }
}
