package com.q1.common.reporter.callback;

import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportResponse;

/**
 * The result of a report call per target. The defaults only write to logcat; subclasses act on
 * the result.
 */
public class DefaultReportCallback {

    public void onSuccess(ReportCall reportCall, ReportTarget reportTarget, ReportResponse reportResponse) {
        Log.d(Q1Tag.Q1_REPORT.name(), "report " + reportCall.request().getAction() + " to " + reportTarget + " succeeded");
    }

    public void onFailed(ReportCall reportCall, ReportTarget reportTarget, RuntimeException e) {
        Log.w(Q1Tag.Q1_REPORT.name(), "report " + reportCall.request().getAction() + " to " + reportTarget + " failed: " + e);
    }
}
