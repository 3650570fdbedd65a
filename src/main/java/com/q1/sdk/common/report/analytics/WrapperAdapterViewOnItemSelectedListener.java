/*
 * Wraps an AdapterView item-selected listener. Each selection goes to the wrapped listener first
 * and is then passed to SdkBizDataApi.trackAdapterView, while a cleared selection is only
 * forwarded.
 */
package com.q1.sdk.common.report.analytics;

import android.view.View;
import android.widget.AdapterView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperAdapterViewOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdapterView.OnItemSelectedListener source;

    public WrapperAdapterViewOnItemSelectedListener(AdapterView.OnItemSelectedListener source) {
        this.source = source;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A supported PatchProxy result ends the call before any forwarding or tracking, and the
        // int and long arguments are boxed to fit its Object array.
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this,
                changeQuickRedirect, false, 928,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        if (source != null) {
            source.onItemSelected(adapterView, view, position, id);
        }
        SdkBizDataApi.trackAdapterView(adapterView, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (PatchProxy.proxy(new Object[]{adapterView}, this, changeQuickRedirect, false, 929,
                new Class[]{AdapterView.class}, void.class).isSupported) {
            return;
        }
        // Unlike onItemSelected, nothing is tracked here, and with a null source this method does
        // nothing.
        if (source != null) {
            source.onNothingSelected(adapterView);
        }
    }
}
