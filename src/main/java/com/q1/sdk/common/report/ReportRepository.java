/*
 * Holds report-side runtime state: two FIFO queues for SDK and game reports captured before
 * Thinking initialization, the Thinking init flag, a behavior id, a lazily computed start time, a
 * debug switch persisted in shared preferences, and an increasing index. The queue getters return
 * the live queues, so callers drain them in place.
 */
package com.q1.sdk.common.report;

import com.q1.sdk.common.report.entity.ReportRetryEntity;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;

import java.util.LinkedList;
import java.util.Queue;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ReportRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ReportRepository.";
    private static final String KEY_PRE = "ReportRepository_";
    private static final String THINKING_DEBUG_OPEN = "ReportRepository_ThinkingDebugOpen";
    private static final long DEFAULT_DIFFERENCE = 1672502400L;
    private long startTime;
    private int index = 1;
    /**
     * LinkedList as a Queue: offer appends and poll takes from the head, so reports keep their
     * capture order.
     */
    private final Queue<ReportRetryEntity> initBeforeSdkReport = new LinkedList<>();
    private final Queue<ReportRetryEntity> initBeforeGameReport = new LinkedList<>();

    private boolean isThinkingInit;

    private String behaviorId = "";

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public Queue<ReportRetryEntity> getInitBeforeSdkReports() {
        return initBeforeSdkReport;
    }

    public void addInitBeforeSdkReport(ReportRetryEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 884, new Class[]{ReportRetryEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null entities are dropped rather than queued, so a drained queue never yields null for a
        // queued item.
        if (entity == null) {
            return;
        }
        initBeforeSdkReport.offer(entity);
    }

    public Queue<ReportRetryEntity> getInitBeforeGameReports() {
        return initBeforeGameReport;
    }

    public void addInitBeforeGameReport(ReportRetryEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 885, new Class[]{ReportRetryEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        initBeforeGameReport.offer(entity);
    }

    public boolean isThinkingInit() {
        return isThinkingInit;
    }

    public void setThinkingInit(boolean thinkingInit) {
        isThinkingInit = thinkingInit;
    }

    public long getStartTime() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 881, new Class[]{}, Long.TYPE);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        // Computed once, as current epoch seconds minus DEFAULT_DIFFERENCE, and then cached while
        // positive; it is recomputed only while the stored value is zero or negative.
        if (startTime <= 0) {
            startTime = (System.currentTimeMillis() / 1000) - DEFAULT_DIFFERENCE;
        }
        return startTime;
    }

    public boolean isThinkingDebugOpen() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 882, new Class[]{}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean mark = Q1CacheUtils.getSPreferencesData(THINKING_DEBUG_OPEN, Boolean.class);
        // A missing preference (null) counts as false, so the switch is off until
        // setThinkingDebugOpen stores true.
        return mark != null && mark;
    }

    public void setThinkingDebugOpen(boolean thinkingInit) {
        // The boolean is passed to the proxy as byte 1 or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(thinkingInit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 883, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(THINKING_DEBUG_OPEN, thinkingInit);
    }

    public int getIndex() {
        // Post-increment: the first call returns 1, the next 2, and so on.
        return index++;
    }
}
