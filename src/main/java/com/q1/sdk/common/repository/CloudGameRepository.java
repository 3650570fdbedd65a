/*
 * Holds two in-memory flags: whether the package runs in a cloud game environment and whether the
 * active event has been reported. Nothing is persisted, so both start as false in each new
 * instance.
 */
package com.q1.sdk.common.repository;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public class CloudGameRepository extends AbsRepository {

    /**
     * apk包是否是云游戏环境
     */
    private boolean isCloudGameEnv = false;

    /**
     * 活跃事件是否已经上报
     */
    private boolean isReportActiveEvent = false;

    @Override
    public Q1Tag getTag() {
        return Q1Tag.Q1_REPORT;
    }

    /**
     * Supplies both the report and device tags, so the log line in setCloudGameEnv is written
     * under both.
     */
    public Q1Tag[] getTags() {
        return new Q1Tag[]{
                Q1Tag.Q1_REPORT,
                Q1Tag.Q1_DEVICE,
        };
    }

    public boolean isCloudGameEnv() {
        return isCloudGameEnv;
    }

    public boolean isReportActiveEvent() {
        return isReportActiveEvent;
    }

    public void setCloudGameEnv(boolean cloudGameEnv) {
        Q1LogUtils.d(getTags(), "apk包是否在云游戏环境:" + cloudGameEnv);

        isCloudGameEnv = cloudGameEnv;
    }

    /**
     * Only stores the flag and does no logging, unlike setCloudGameEnv.
     */
    public void setReportActiveEvent(boolean reportActiveEvent) {
        isReportActiveEvent = reportActiveEvent;
    }
}
