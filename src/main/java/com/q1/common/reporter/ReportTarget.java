package com.q1.common.reporter;

/**
 * Where a report goes. Each target has its own bit, so a set of targets can be written as one int
 * (the whitelist and blacklist values of the developer config are read this way).
 */
public enum ReportTarget {
    THINKING_SDK(1, Platform.THINKING),
    THINKING_GAME(2, Platform.THINKING),
    BC_USER(4, Platform.BC),
    BC_START(8, Platform.BC);

    private final int value;
    private final Platform platform;

    ReportTarget(int value, Platform platform) {
        this.value = value;
        this.platform = platform;
    }

    public int getValue() {
        return value;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * The platform a report interceptor works for. ALL means every target.
     */
    public enum Platform {
        BC,
        THINKING,
        ALL;

        public boolean covers(ReportTarget target) {
            return this == ALL || target.getPlatform() == this;
        }
    }
}
