/*
 * Holds a developer log configuration. It has switches for logging, crash capture and a blocked
 * check, int levels and limits, several untyped values, and custom parameters kept both as a
 * string and as a map. Every accessor only reads or writes its field. The fields do no conversion
 * or checking, so whoever fills the entity decides what they hold. Only toString calls
 * PatchProxy.proxy.
 */
package com.q1.sdk.common.entity;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <p>类描述: 开发者日志配置    </p>
 */
public class DeveloperConfigEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * id, name, logKey, logUpLoadingUrl and both black lists, reportParams and reportEvent are
     * typed Object. Their getters return whatever was stored, unconverted, so a caller must check
     * the runtime type before using one as a string, number or collection.
     */
    private Object id;
    private Object name;
    /**
     * The three boolean switches default to false and every int field defaults to 0 until its
     * setter runs.
     */
    private boolean openLog;
    /**
     * The three level fields are independent ints. No range is enforced here, so any value a
     * setter receives is kept as is.
     */
    private int logcatLevel;
    private int reportLevel;
    private int logLevel;
    private Object logKey;
    private int logValidity;
    private int logUpLoading;
    private Object logUpLoadingUrl;
    private boolean openCrash;
    private boolean openBlocked;
    /**
     * blockedFps and blockedIntervalValue are plain ints with no unit or bound enforced in this
     * class.
     */
    private int blockedFps;
    private int blockedIntervalValue;
    private Object reportBlackList;
    private Object paramsBlackList;
    private Object reportParams;
    private Object reportEvent;
    /**
     * customParams and mCustomParamsMap are set separately, and neither is derived from the other
     * here. A caller that changes one must update the other itself if they are to stay in step.
     */
    private String customParams;
    private Map<String, Object> mCustomParamsMap;

    public int getBlockedFps() {
        return this.blockedFps;
    }

    public int getBlockedIntervalValue() {
        return this.blockedIntervalValue;
    }

    public String getCustomParams() {
        return this.customParams;
    }

    /**
     * Returns the stored map reference, so a change made through it shows up in this entity,
     * including in toString.
     */
    public Map<String, Object> getCustomParamsMap() {
        return this.mCustomParamsMap;
    }

    public Object getId() {
        return this.id;
    }

    public Object getLogKey() {
        return this.logKey;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    public int getLogUpLoading() {
        return this.logUpLoading;
    }

    public Object getLogUpLoadingUrl() {
        return this.logUpLoadingUrl;
    }

    public int getLogValidity() {
        return this.logValidity;
    }

    public int getLogcatLevel() {
        return this.logcatLevel;
    }

    public Object getName() {
        return this.name;
    }

    public Object getParamsBlackList() {
        return this.paramsBlackList;
    }

    public Object getReportBlackList() {
        return this.reportBlackList;
    }

    public Object getReportEvent() {
        return this.reportEvent;
    }

    public int getReportLevel() {
        return this.reportLevel;
    }

    public Object getReportParams() {
        return this.reportParams;
    }

    public boolean isOpenBlocked() {
        return this.openBlocked;
    }

    public boolean isOpenCrash() {
        return this.openCrash;
    }

    public boolean isOpenLog() {
        return this.openLog;
    }

    public void setBlockedFps(int blockedFps) {
        this.blockedFps = blockedFps;
    }

    public void setBlockedIntervalValue(int blockedIntervalValue) {
        this.blockedIntervalValue = blockedIntervalValue;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    /**
     * Keeps the given reference, and null is accepted.
     */
    public void setCustomParamsMap(Map<String, Object> map) {
        this.mCustomParamsMap = map;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setLogKey(Object logKey) {
        this.logKey = logKey;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogUpLoading(int logUpLoading) {
        this.logUpLoading = logUpLoading;
    }

    public void setLogUpLoadingUrl(Object logUpLoadingUrl) {
        this.logUpLoadingUrl = logUpLoadingUrl;
    }

    public void setLogValidity(int logValidity) {
        this.logValidity = logValidity;
    }

    public void setLogcatLevel(int logcatLevel) {
        this.logcatLevel = logcatLevel;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setOpenBlocked(boolean openBlocked) {
        this.openBlocked = openBlocked;
    }

    public void setOpenCrash(boolean openCrash) {
        this.openCrash = openCrash;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public void setParamsBlackList(Object paramsBlackList) {
        this.paramsBlackList = paramsBlackList;
    }

    public void setReportBlackList(Object reportBlackList) {
        this.reportBlackList = reportBlackList;
    }

    public void setReportEvent(Object reportEvent) {
        this.reportEvent = reportEvent;
    }

    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    public void setReportParams(Object reportParams) {
        this.reportParams = reportParams;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 478, new Class[0],
                String.class);
        // When result.isSupported is true, result.result is returned. Otherwise every field is listed, and only
        // customParams is wrapped in quotes.
        return result.isSupported ? (String) result.result
                : "DeveloperConfigEntity{id=" + this.id + ", name=" + this.name + ", openLog=" + this.openLog
                + ", logcatLevel=" + this.logcatLevel + ", reportLevel=" + this.reportLevel + ", logLevel="
                + this.logLevel + ", logKey=" + this.logKey + ", logValidity=" + this.logValidity + ", logUpLoading="
                + this.logUpLoading + ", logUpLoadingUrl=" + this.logUpLoadingUrl + ", openCrash=" + this.openCrash
                + ", openBlocked=" + this.openBlocked + ", blockedFps=" + this.blockedFps + ", blockedIntervalValue="
                + this.blockedIntervalValue + ", reportBlackList=" + this.reportBlackList + ", paramsBlackList="
                + this.paramsBlackList + ", reportParams=" + this.reportParams + ", reportEvent=" + this.reportEvent
                + ", customParams='" + this.customParams + '\'' + ", mCustomParamsMap=" + this.mCustomParamsMap + '}';
    }

    /**
     * One key/value string pair. Its fields are capitalised Key and Value, and setKey and setValue
     * write them.
     */
    public static class CustomParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String Key;
        private String Value;

        public String getKey() {
            return this.Key;
        }

        public String getValue() {
            return this.Value;
        }

        public void setKey(String key) {
            this.Key = key;
        }

        public void setValue(String value) {
            this.Value = value;
        }
    }
}
