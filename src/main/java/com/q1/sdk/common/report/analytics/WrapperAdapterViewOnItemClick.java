/*
 * Wraps an AdapterView item-click listener so that each click is passed to
 * SdkBizDataApi.trackAdapterView after the wrapped listener has run.
 */
package com.q1.sdk.common.report.analytics;

import android.view.View;
import android.widget.AdapterView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperAdapterViewOnItemClick implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdapterView.OnItemClickListener source;

    public WrapperAdapterViewOnItemClick(AdapterView.OnItemClickListener source) {
        this.source = source;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When PatchProxy.proxy reports isSupported, the call ends here, and neither the wrapped
        // listener nor the tracking call runs.
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this,
                changeQuickRedirect, false, 927,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        // A null source is allowed, and the click is then only tracked.
        if (source != null) {
            source.onItemClick(adapterView, view, position, id);
        }
        SdkBizDataApi.trackAdapterView(adapterView, view, position);
    }
}
