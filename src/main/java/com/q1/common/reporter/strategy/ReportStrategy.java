package com.q1.common.reporter.strategy;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;

/**
 * Sends a request to one report target.
 */
public interface ReportStrategy {

    ReportTarget getReportTarget();

    StrategyResponse report(ReportRequest request);
}
