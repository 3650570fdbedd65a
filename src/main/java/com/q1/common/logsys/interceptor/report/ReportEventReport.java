/*
 * Turns a REPORT request into a ReportApi call. log() picks the game or SDK check from the event's
 * source and passes it the action and the builder's targets. doReport sends to the builder's own
 * targets, while doReportFromBlackWhiteList sends to the array it is given; both go through send.
 */
package com.q1.common.logsys.interceptor.report;

import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.logsys.interceptor.LogInterceptor;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;

/**
 * Sends a REPORT request (action, targets, params and ext of its ReportBuilder) through ReportApi.
 * Game events pass the game blacklist, SDK events the SDK whitelist and log switches.
 */
public class ReportEventReport extends BaseLogReport {

    private final LogRequest.ReportBuilder reportBuilder;

    public ReportEventReport(LogInterceptor.Chain chain) {
        super(chain);
        // Reads the inherited logRequest, so it runs only after super(chain) has returned.
        this.reportBuilder = logRequest.getReportBuilder();
    }

    @Override
    public void doReport() {
        send(reportBuilder.getTargets());
    }

    @Override
    public void doReportFromBlackWhiteList(ReportTarget[] reportTargets) {
        send(reportTargets);
    }

    @Override
    public void log() {
        String action = reportBuilder.getAction();
        ReportTarget[] targets = reportBuilder.getTargets();
        // Any source other than FROM_GAME, null included, takes the SDK path.
        if (ReportFrom.FROM_GAME.equals(reportFrom)) {
            reportGameEvent(action, logConfig, targets);
        } else {
            reportSdkEvent(action, logConfig, targets, logRequest);
        }
    }

    private void send(ReportTarget[] targets) {
        // A null or empty target array makes no ReportApi call.
        if (targets == null || targets.length == 0) {
            return;
        }
        ReportApi.action(reportBuilder.getAction())
                .params(reportBuilder.getParams())
                .ext(reportBuilder.getExt())
                .target(targets)
                .track();
    }
}
