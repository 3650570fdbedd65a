package com.q1.common.error;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;

/**
 * Sink of the SDK's internal errors: each one is logged at error level under its tag, so it is
 * printed and, as the log config allows, reported as a "log" event.
 */
public class Q1SDKExceptionManager {

    private Q1SDKExceptionManager() {
    }

    private static final class Holder {
        private static final Q1SDKExceptionManager INSTANCE = new Q1SDKExceptionManager();
    }

    public static Q1SDKExceptionManager getInstance() {
        return Holder.INSTANCE;
    }

    public void onException(String msg, Q1Tag tag) {
        Q1Logger.e("[exception] " + msg, tag);
    }
}
