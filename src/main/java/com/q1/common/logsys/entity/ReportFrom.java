package com.q1.common.logsys.entity;

/**
 * Where a report event comes from: the SDK itself (checked against the SDK event whitelist) or
 * the game (checked against the game event blacklist).
 */
public enum ReportFrom {
    FROM_SDK,
    FROM_GAME
}
