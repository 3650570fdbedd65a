/*
 * Text watcher that fires one trace event, named by the status given to the constructor, the first
 * time the watched field holds non-blank text. Later edits report nothing. The reported flag lives
 * in the instance, so each field needs its own watcher.
 */
package com.q1.sdk.user.ui.weight;

import android.text.Editable;
import android.text.TextWatcher;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.usecase.ReportTraceUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class TraceReportingWatcher implements TextWatcher {
    // Set by an installed hotfix patch to redirect the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays true for the life of the watcher, so clearing and retyping the field does not report
     * again.
     */
    private boolean reported;
    private final String statusName;

    public TraceReportingWatcher(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                changeQuickRedirect, false, 2117, new Class[]{CharSequence.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Reports the trace event only once, on the first non-blank input.
        if (!reported && s.toString().trim().length() > 0) {
            // The flag is set before the report call, so a failure inside the report still
            // prevents a second attempt.
            reported = true;
            // Example: input of two spaces trims to length 0 and is skipped, while " a" trims to
            // length 1 and triggers the single report.
            CacheFactory.obtainUseCase(ReportTraceUseCase.class)
                    .reportTraceEvent(new EventStatusEntity(statusName));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
