package com.q1.common.reporter;

/**
 * Keeps the offset between the server clock and this device, so report times follow the server.
 */
public class TimeSync {

    private volatile long offsetMillis;

    private TimeSync() {
    }

    private static final class Holder {
        private static final TimeSync INSTANCE = new TimeSync();
    }

    public static TimeSync getInstance() {
        return Holder.INSTANCE;
    }

    public void syncServerTime(long serverMillis) {
        if (serverMillis > 0) {
            offsetMillis = serverMillis - System.currentTimeMillis();
        }
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
