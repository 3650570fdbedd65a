/*
 * Wraps a View click listener so that each click is passed to SdkBizDataApi.trackViewOnClick
 * before the wrapped listener, if there is one, runs.
 */
package com.q1.sdk.common.report.analytics;

import android.view.View;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperOnClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener source;

    public WrapperOnClickListener(View.OnClickListener source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // A supported PatchProxy result skips both the tracking and the wrapped listener.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 932,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        SdkBizDataApi.trackViewOnClick(v);

        if (source != null) {
            source.onClick(v);
        }
    }
}
