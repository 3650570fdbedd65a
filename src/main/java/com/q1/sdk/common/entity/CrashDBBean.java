/*
 * Pairs a database row id with the ReportBean stored for that row. Both are fixed by the
 * constructor and have no setters.
 */
package com.q1.sdk.common.entity;

import com.q1.sdk.apm.bean.ReportBean;

import robust.ChangeQuickRedirect;

/**
 * <p>类描述:数据库中的ID与对应的上报数据 </p>
 */
public class CrashDBBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;
    private ReportBean reportBean;

    public CrashDBBean(int id, ReportBean reportBean) {
        this.id = id;
        this.reportBean = reportBean;
    }

    public int getId() {
        return this.id;
    }

    public ReportBean getReportBean() {
        return this.reportBean;
    }
}
