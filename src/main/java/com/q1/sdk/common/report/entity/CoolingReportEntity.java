/*
 * Plain mutable bean holding four values for one piece of report content: an error flag, the
 * content's MD5, a count of identical requests seen in a short time, and the timestamp of the last
 * recorded error. It has only getters and setters, with no validation or synchronization.
 */
package com.q1.sdk.common.report.entity;

import robust.ChangeQuickRedirect;

public class CoolingReportEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and changes only through setHasReportError; its getter keeps the doubled prefix
     * as isHasReportError.
     */
    private boolean hasReportError;
    /**
     * 需要上传的内容md5值
     */
    private String contentMd5;
    /**
     * 短时间内相同请求次数
     */
    private int frequentCount;
    /**
     * 记录上次err信息内容的时间戳
     */
    private long lastTimestamp;

    public String getContentMd5() {
        return contentMd5;
    }

    public int getFrequentCount() {
        return frequentCount;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public boolean isHasReportError() {
        return hasReportError;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public void setFrequentCount(int frequentCount) {
        this.frequentCount = frequentCount;
    }

    public void setHasReportError(boolean hasReportError) {
        this.hasReportError = hasReportError;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

}
