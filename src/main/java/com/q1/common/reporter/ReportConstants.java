package com.q1.common.reporter;

/**
 * Defaults of the report pipeline.
 */
public final class ReportConstants {

    /**
     * Times a failed send of one request to one target is tried again.
     */
    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * Wait before each new try.
     */
    public static final long DEFAULT_RETRY_INTERVAL_MILLIS = 5000L;

    private ReportConstants() {
    }
}
