/*
 * Gives one process-wide ThreadPoolService, made on first use.
 */
package com.q1.common.thread.wheel;

/**
 * Process-wide access to the SDK's thread pools:
 * getInstance().getPoolService().threadPool(type).run(runnable).
 */
public class ThreadPoolSchedulerDef {

    private volatile ThreadPoolService poolService;

    private ThreadPoolSchedulerDef() {
    }

    private static final class Holder {
        /**
         * The holder class loads on the first getInstance() call, so the JVM creates the instance
         * lazily and exactly once, without a lock.
         */
        private static final ThreadPoolSchedulerDef INSTANCE = new ThreadPoolSchedulerDef();
    }

    public static ThreadPoolSchedulerDef getInstance() {
        return Holder.INSTANCE;
    }

    public ThreadPoolService getPoolService() {
        if (poolService == null) {
            // Double-checked locking: volatile on poolService makes another thread see a fully
            // built service.
            synchronized (this) {
                if (poolService == null) {
                    poolService = new ThreadPoolService();
                }
            }
        }
        return poolService;
    }
}
