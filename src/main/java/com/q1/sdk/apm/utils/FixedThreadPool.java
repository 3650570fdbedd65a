/*
 * Holds one process-wide executor with four daemon worker threads for APM background work. Tasks
 * beyond four wait in the pool's unbounded queue.
 */
package com.q1.sdk.apm.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The APM's shared pool of four worker threads. */
public class FixedThreadPool {
    private static final FixedThreadPool INSTANCE = new FixedThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "q1-apm-" + count.incrementAndGet());
            // Daemon threads never keep the process's JVM alive, so queued work may not run before
            // exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    private FixedThreadPool() {
    }

    public static FixedThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
