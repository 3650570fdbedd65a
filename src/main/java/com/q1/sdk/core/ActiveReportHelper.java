package com.q1.sdk.core;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;

/**
 * Activation reports to the start log: the SDK opened (after privacy consent), the game's
 * onCreate, and the start itself (before consent, when not reported on start yet).
 */
public class ActiveReportHelper {

    public static void reportOpenSdk() {
        report("open");
    }

    public static void reportOnCreate() {
        report("onCreate");
    }

    public static void reportOnStart() {
        report("on_start");
    }

    private static void report(String action) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action(action)
                .target(ReportTarget.BC_START)
                .track();
    }
}
