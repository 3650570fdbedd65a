package com.q1.common.logsys.entity;

/**
 * Module tags of a log or report. Each tag has its own bit, so a set of tags can be written as one
 * int (the developer config "q1Tags" value is read this way by LogFilterInterceptor). The name is
 * the logcat tag.
 */
public enum Q1Tag {
    Q1_LOGIN,
    Q1_REPORT,
    Q1_AD,
    Q1_OTHER,
    Q1_UTILS,
    Q1_JS_BRIDGE,
    Q1_USER_CENTER,
    Q1_PAY,
    Q1_DEVICE,
    Q1_SHARE,
    Q1_PUSH,
    Q1_RED_PACKET,
    Q1_APM,
    Q1_HTTP,
    Q1_MENDER,
    Q1_UI,
    Q1_INIT,
    Q1_LOCALE,
    Q1_CMP,
    Q1_UNITED,
    Q1_CUSTOMER,
    Q1SDK_Android;

    /**
     * The bit of this tag: 1 for the first tag, 2 for the second, and so on.
     */
    public int getValue() {
        return 1 << ordinal();
    }
}
