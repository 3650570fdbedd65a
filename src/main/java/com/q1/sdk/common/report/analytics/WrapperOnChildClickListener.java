/*
 * Wraps an ExpandableListView child-click listener. Each click is passed to
 * SdkBizDataApi.trackAdapterView with its group and child positions and then handed to the wrapped
 * listener, whose boolean answer becomes this listener's answer.
 */
package com.q1.sdk.common.report.analytics;

import android.view.View;
import android.widget.ExpandableListView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WrapperOnChildClickListener implements ExpandableListView.OnChildClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExpandableListView.OnChildClickListener source;

    public WrapperOnChildClickListener(ExpandableListView.OnChildClickListener source) {
        this.source = source;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{parent, v, new Integer(groupPosition), new Integer(childPosition), new Long(id)}, this,
                changeQuickRedirect, false, 931,
                new Class[]{ExpandableListView.class, View.class, int.class, int.class, long.class}, boolean.class);
        // For a supported PatchProxy result, its result is unboxed as this method's return value
        // and nothing else runs.
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        SdkBizDataApi.trackAdapterView(parent, v, groupPosition, childPosition);

        if (source != null) {
            return source.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        // With no wrapped listener, the click is reported as not handled.
        return false;

    }
}
