/*
 * Handles the result of sending one stored crash event. On success through any channel other than
 * THINKING_SDK, it deletes the row whose id was captured at construction, so later retries stop
 * sending it; a failure leaves the row in place.
 */
package com.q1.sdk.common.apm;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.callback.DefaultReportCallback;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <pre>
 *     desc   : Crash 事件上报回调
 *              主要用于处理 BC 上报崩溃事件的成功失败回调
 * </pre>
 */

public class CrashEventReportCallback extends DefaultReportCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row id from CrashDatabaseAdapter.insert or queryHistoryList; if it is -1, the later delete
     * matches nothing.
     */
    private final long insertId;

    public CrashEventReportCallback(long insertId) {
        this.insertId = insertId;
    }

    @Override
    public void onFailed(ReportCall reportCall, ReportTarget reportTarget, RuntimeException e) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportCall, reportTarget, e}, this, changeQuickRedirect, false, 286, new Class[]{ReportCall.class, ReportTarget.class, RuntimeException.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // Nothing is deleted on failure, so retryCrashReport will send the row again.
        super.onFailed(reportCall, reportTarget, e);

    }

    @Override
    public void onSuccess(ReportCall reportCall, ReportTarget reportTarget, ReportResponse reportResponse) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportCall, reportTarget, reportResponse}, this, changeQuickRedirect, false, 285, new Class[]{ReportCall.class, ReportTarget.class, ReportResponse.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        super.onSuccess(reportCall, reportTarget, reportResponse);
        handleReportResult(reportTarget);
    }

    /**
     * 处理上报结果状态
     *
     * @param reportTarget 上报通道
     */
    private void handleReportResult(ReportTarget reportTarget) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportTarget}, this, changeQuickRedirect, false, 287, new Class[]{ReportTarget.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // Success on this channel does not remove the row; only a success on another target does.
        if(ReportTarget.THINKING_SDK.equals(reportTarget)) {
            return;
        }
        // getInstance resolves the adapter from the current application context, so this is the
        // same store the row was read from.
        CrashDatabaseAdapter.getInstance().delete(insertId);
        Q1LogUtils.i(Q1Tag.Q1_APM, "Crash 冰川上报成功，移除数据库: " + insertId + "; reportTarget：" + reportTarget.toString());
    }
}
