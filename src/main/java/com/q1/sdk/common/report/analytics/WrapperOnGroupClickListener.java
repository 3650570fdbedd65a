/*
 * Wraps an ExpandableListView group-click listener. Each click is tracked through
 * SdkBizDataApi.trackAdapterView and then handed to the wrapped listener, whose boolean answer is
 * returned, or false when there is none.
 */
package com.q1.sdk.common.report.analytics;

import android.view.View;
import android.widget.ExpandableListView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WrapperOnGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpandableListView.OnGroupClickListener source;

    public WrapperOnGroupClickListener(ExpandableListView.OnGroupClickListener source) {
        this.source = source;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{parent, v, new Integer(groupPosition), new Long(id)}, this, changeQuickRedirect, false,
                933, new Class[]{ExpandableListView.class, View.class, int.class, long.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A group click has no child, so -1 fills the child-position argument. For group 2 the
        // call gets (parent, v, 2, -1), and the row id is not passed.
        SdkBizDataApi.trackAdapterView(parent, v, groupPosition, -1);

        if (source != null) {
            return source.onGroupClick(parent, v, groupPosition, id);
        }
        return false;
    }
}
