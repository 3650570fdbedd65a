/*
 * Enumerates the event kinds posted on the report bus, plus a static patch-redirect field.
 */
package com.q1.sdk.common.report.bus;

import robust.ChangeQuickRedirect;

/**
 * 上报总线事件
 *
 */
public enum ReportBusAction {


    ACTION_TRACK,




    REPORT_PARAMS_ERROR,


    /**
     * 获取服务端时间
     */
    SERVER_TIME,

    ;

    public static ChangeQuickRedirect changeQuickRedirect;

}
