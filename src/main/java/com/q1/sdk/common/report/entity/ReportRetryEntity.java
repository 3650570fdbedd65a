/*
 * Immutable pairing of a ReportRequest with the wall-clock millisecond time at which the pair was
 * created.
 */
package com.q1.sdk.common.report.entity;

import com.q1.common.reporter.entity.ReportRequest;

import robust.ChangeQuickRedirect;

/**
 * 用于描述请求重试信息的对象：上报请求及其创建时间
 */
public class ReportRetryEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ReportRequest reportRequest;
    private final long reportTime;

    /**
     * The request is stored as given without a null check; the creation time is taken here, so it
     * reflects construction, not when the request was built.
     */
    public ReportRetryEntity(ReportRequest request) {
        this.reportTime = System.currentTimeMillis();
        this.reportRequest = request;
    }

    public ReportRequest getReportRequest() {
        return reportRequest;
    }

    /**
     * 获取创建该重试信息时的时间戳
     *
     * @return 创建时的毫秒时间戳
     */

    public long getReportTime() {
        return reportTime;
    }

}
