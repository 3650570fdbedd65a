/*
 * Wraps a RadioGroup checked-change listener so that each change is passed to
 * SdkBizDataApi.trackViewOnClick with the group as the view, then forwarded to the wrapped
 * listener.
 */
package com.q1.sdk.common.report.analytics;

import android.widget.RadioGroup;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperRadioGroupOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RadioGroup.OnCheckedChangeListener source;

    public WrapperRadioGroupOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener source) {
        this.source = source;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 938,
                new Class[]{RadioGroup.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only the group is tracked, not the checked id, and tracking runs even when no wrapped
        // listener is set.
        SdkBizDataApi.trackViewOnClick(group);
        if (source != null) {
            source.onCheckedChanged(group, checkedId);
        }
    }
}
