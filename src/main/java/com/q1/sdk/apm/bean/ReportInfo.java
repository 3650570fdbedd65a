package com.q1.sdk.apm.bean;

/**
 * The body of a report task. reportType: 1 event, 2 log, 16 crash, 48 block, 49 block (v2), 64
 * ANR; reportBody is the JSON text or, for events, an Event.
 */
public class ReportInfo {
    public int reportType;
    public Object reportBody;

    public ReportInfo(int reportType, Object reportBody) {
        this.reportType = reportType;
        this.reportBody = reportBody;
    }

    public String reportTypeStr() {
        switch (reportType) {
            case 1:
                return "event";
            case 2:
                return "log";
            case 16:
                return "crash";
            case 48:
                return "block";
            case 49:
                return "blockV2";
            case 64:
                return "anr";
            default:
                return String.valueOf(reportType);
        }
    }

    @Override
    public String toString() {
        return "ReportInfo{reportType=" + reportTypeStr() + ", reportBody=" + reportBody + '}';
    }
}
