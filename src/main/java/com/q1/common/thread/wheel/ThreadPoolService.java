/*
 * Builds its three schedulers once, in the constructor. threadPool() then picks one by type, and
 * null or any unlisted type goes to IO.
 */
package com.q1.common.thread.wheel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's pools: the main Looper, a growing IO pool and a CORE pool of one thread per CPU.
 */
public class ThreadPoolService {

    private final ThreadScheduler mainScheduler;
    private final ThreadScheduler ioScheduler;
    private final ThreadScheduler coreScheduler;

    ThreadPoolService() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Work is posted to the main Looper's Handler, so it queues behind the main thread's
        // pending messages.
        mainScheduler = mainHandler::post;

        // With no core threads and a SynchronousQueue, each task takes an idle thread or starts a
        // new one, with no limit on the count. A thread idle for 60 seconds ends.
        final ExecutorService io = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(), new NamedThreadFactory("q1-io"));
        ioScheduler = io::execute;

        // Never fewer than two threads: 1 CPU gives 2, and 8 CPUs give 8.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        ThreadPoolExecutor core = new ThreadPoolExecutor(cores, cores, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("q1-core"));
        // The queue is unbounded, so tasks beyond the thread count wait rather than being refused.
        // With core timeout on, these threads also end after 30 idle seconds.
        core.allowCoreThreadTimeOut(true);
        coreScheduler = core::execute;
    }

    public ThreadScheduler threadPool(ThreadPoolType type) {
        if (type == null) {
            return ioScheduler;
        }
        switch (type) {
            case MAIN:
                return mainScheduler;
            case CORE:
                return coreScheduler;
            case IO:
            default:
                return ioScheduler;
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive. Names count up per factory, such as
            // "q1-io-1" and "q1-io-2".
            thread.setDaemon(true);
            return thread;
        }
    }
}
