/*
 * Base for reporters that decide, for each action name, which report targets receive an event.
 * Game events go through a per-action blacklist that removes matched targets. SDK events go
 * through a per-action whitelist, then the tag filter, the report timeout and random percentage
 * sampling. Subclasses supply doReport, the default send, and doReportFromBlackWhiteList, a send
 * to an explicit target list, with log as their entry point. Request, source, type and config are
 * captured from the chain once, at construction.
 */
package com.q1.common.logsys.interceptor.report;

import android.util.Log;

import com.q1.common.logsys.core.LogRepository;
import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.LogType;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.logsys.interceptor.LogFilterInterceptor;
import com.q1.common.logsys.interceptor.LogInterceptor;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class BaseLogReport {

    // SDK上报白名单的值为0时，表示不上报
    private static final int SDK_EVENT_WHITE_LIST_FORBID = 0;

    protected final LogRequest logRequest;
    protected final ReportFrom reportFrom;
    protected final DeveloperConfig logConfig;
    protected final LogType logType;

    public BaseLogReport(LogInterceptor.Chain chain) {
        this.logRequest = chain.getLogInfo();
        this.reportFrom = logRequest.getReportFrom();
        this.logType = logRequest.getLogType();
        this.logConfig = chain.getLogConfig();
    }

    public abstract void doReport();

    /**
     * 按照黑白名单过滤后的 targets 上报
     */
    public abstract void doReportFromBlackWhiteList(ReportTarget[] reportTargets);

    /**
     * 上报入口
     */
    public abstract void log();

    /**
     * A missing or non-positive blacklist value sends through doReport unchanged. Otherwise the
     * targets matched against the value are dropped, and the rest go to
     * doReportFromBlackWhiteList. Nothing is sent when every target is dropped.
     */
    public void reportGameEvent(String action, DeveloperConfig logConfig, ReportTarget[] reportRange) {
        int targetsValue = getGameEventBlackListValue(action, logConfig);
        if (targetsValue <= 0) {
            doReport();
            return;
        }
        ReportTarget[] sendTargets = filterBlackReportTarget(action, targetsValue, reportRange);

        Log.d(Q1Tag.Q1SDK_Android.name(), "【Game】埋点日志上报：" + action + "，黑名单上报 Targets：" + Arrays.toString(sendTargets));

        if (sendTargets.length == 0) {
            return;
        }
        doReportFromBlackWhiteList(sendTargets);
    }

    public void reportSdkEvent(String action, DeveloperConfig logConfig, ReportTarget[] reportTargets, LogRequest logRequest) {

        HashMap<String, Integer> sdkEventWhiteListMap = logConfig.getSdkEventWhiteListMap();
        // With no whitelist configured, every action except "log" goes straight to all given
        // targets, skipping the filter, timeout and percentage checks.
        if (sdkEventWhiteListMap == null || sdkEventWhiteListMap.isEmpty()) {
            if (!LogEventReport.LOG_EVENT.equals(action)) {
                Log.e(Q1Tag.Q1SDK_Android.name(), action + "上报时，未设置上报白名单，执行上报：" + Arrays.toString(reportTargets));
                doReportFromBlackWhiteList(reportTargets);
                return;
            }
            // log 事件不受空白名单影响，继续按标签过滤、超时和上报比例判断
        } else {
            // -1 means the action has no entry, which skips the whitelist step and goes to the
            // general checks below.
            int targetsValue = getSdkEventWhiteListValue(sdkEventWhiteListMap, action, logConfig);
            if (targetsValue >= 0) {
                // A value of 0 stops the report. A value matching at least one target sends to
                // those targets and stops. A value matching none returns true and falls through.
                if (!reportSdkWhiteListEvent(action, reportTargets, targetsValue)) {
                    return;
                }
            }
        }

        // Uses the filter interceptor's tag check, so a config without "q1Tags" blocks every
        // report reaching this point.
        boolean tagFilter = new LogFilterInterceptor().inTagFilter(logConfig, logRequest);
        Q1Tag q1SDK_android = Q1Tag.Q1SDK_Android;
        Log.d(q1SDK_android.name(), "action:" + action + "; inTagFilter:" + tagFilter);
        if (!tagFilter) {
            return;
        }

        boolean overReportTimeout = isOverReportTimeout(logConfig);
        Log.d(q1SDK_android.name(), "action:" + action + "; overReportTimeout:" + overReportTimeout);
        if (overReportTimeout) {
            return;
        }

        boolean inReportPercent = inReportPercent();
        if (!inReportPercent) {
            return;
        }

        // Reached only after the tag filter, timeout and sampling all pass, and sends with the
        // subclass's default targets.
        doReport();
    }

    /**
     * Compares the current Unix time in seconds with the parsed timeout. With a timeout of 1000, a
     * current second of 1001 counts as over and stops reporting.
     */
    public boolean isOverReportTimeout(DeveloperConfig logConfig) {
        long currentSecond = System.currentTimeMillis() / 1000;
        return currentSecond > logConfig.getParseReportTimeout();
    }

    /**
     * Targets matched against the value are removed and logged. The others keep their order in the
     * returned array.
     */
    private ReportTarget[] filterBlackReportTarget(String action, int targetsValue,
                                                   ReportTarget[] reportRange) {
        List<ReportTarget> reportTargets = new ArrayList<>();
        List<ReportTarget> forbidReportTargets = new ArrayList<>();
        for (ReportTarget reportTarget : reportRange) {
            if (CommonUtils.math(targetsValue, reportTarget.getValue())) { // 在黑名单中，过滤
                forbidReportTargets.add(reportTarget);
                continue;
            }
            reportTargets.add(reportTarget);
        }
        Log.d(Q1Tag.Q1SDK_Android.name(), "action:" + action + "; 黑名单不上报 forbidTargets:" + forbidReportTargets);
        return reportTargets.toArray(new ReportTarget[0]);
    }

    /**
     * Keeps only the matched targets, in the order of the range.
     */
    private ReportTarget[] filterWhiteReportTarget(int targetsValue, ReportTarget[] reportRange) {
        List<ReportTarget> reportTargets = new ArrayList<>();
        for (ReportTarget reportTarget : reportRange) {
            if (CommonUtils.math(targetsValue, reportTarget.getValue())) {
                reportTargets.add(reportTarget);
            }
        }
        return reportTargets.toArray(new ReportTarget[0]);
    }

    /**
     * Returns -1 when the action has no entry, which reportSdkEvent treats as not listed.
     */
    private int getSdkEventWhiteListValue(HashMap<String, Integer> sdkEventWhiteListMap, String action, DeveloperConfig logConfig) {
        Integer sdkEventWhiteListObj = sdkEventWhiteListMap.get(action);

        return sdkEventWhiteListObj == null ? -1 : sdkEventWhiteListObj;
    }

    /**
     * Returns -1 when there is no map or no entry. reportGameEvent treats -1 like 0 and any other
     * non-positive value, sending through doReport.
     */
    private int getGameEventBlackListValue(String action, DeveloperConfig logConfig) {

        HashMap<String, Integer> gameEventBlackListMap = logConfig.getGameEventBlackListMap();
        if (gameEventBlackListMap == null) {
            return -1;
        }

        Integer gameEventBlackListObj = gameEventBlackListMap.get(action);
        return gameEventBlackListObj == null ? -1 : gameEventBlackListObj;
    }

    private boolean inReportPercent() {
        /**
         * 控制上报 ： 通过百分比的方式控制上报范围
         */
        int reportPercent = LogRepository.getInstance().getLogReportPercent();
        // A percentage of zero or below blocks every report. Otherwise the request passes when the
        // repository's random value is at most the percentage. For example, with 30, a random
        // value of 30 passes and 31 does not.
        if (reportPercent <= 0) {
            return false;
        }
        return LogRepository.getInstance().getRandomReportPercent() <= reportPercent;
    }

    /**
     * @return 继续上报，返回true；
     */
    private boolean reportSdkWhiteListEvent(String action, ReportTarget[] reportRange, int targetsValue) {

        // Zero forbids the action entirely, and nothing is sent.
        if (targetsValue == SDK_EVENT_WHITE_LIST_FORBID) {
            return false;
        }

        ReportTarget[] reportTargets1 = filterWhiteReportTarget(targetsValue, reportRange);

        Log.d(Q1Tag.Q1SDK_Android.name(), "【SDK】埋点日志上报：" + action + "，白名单上报 Targets：" + Arrays.toString(reportTargets1));

        // Returns true only when the value matched no target, which lets the caller go on to its
        // tag, timeout and percentage checks.
        if (reportTargets1.length > 0) {
            doReportFromBlackWhiteList(reportTargets1);
            return false;
        }
        return true;
    }
}
