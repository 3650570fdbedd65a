package com.q1.sdk.apm.block;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main-thread block watchdog. A pulse is put on the main thread every frame time (16 ms); the
 * time each pulse runs there goes to a BlockChecker, so a main thread that is stuck shows as a
 * late pulse. A new pulse is sent only after the last one has run.
 */
public class BlockListener {
    private static final long PULSE_INTERVAL_MS = 16;

    private static BlockChecker sChecker;
    private static ScheduledExecutorService sTimer;
    private static final AtomicBoolean PULSE_PENDING = new AtomicBoolean();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Runnable PULSE = new Runnable() {
        @Override
        public void run() {
            long now = System.nanoTime();
            BlockChecker checker;
            synchronized (BlockListener.class) {
                checker = sChecker;
            }
            if (checker != null) {
                checker.addElement(now);
            }
            PULSE_PENDING.set(false);
        }
    };

    public static synchronized void start() {
        if (sTimer != null) {
            return;
        }
        sChecker = new BlockChecker();
        sTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "apm-block-pulse");
                thread.setDaemon(true);
                return thread;
            }
        });
        sTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (PULSE_PENDING.compareAndSet(false, true)) {
                    MAIN_HANDLER.post(PULSE);
                }
            }
        }, PULSE_INTERVAL_MS, PULSE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public static synchronized void stop() {
        if (sTimer == null) {
            return;
        }
        sTimer.shutdownNow();
        sTimer = null;
        MAIN_HANDLER.removeCallbacks(PULSE);
        PULSE_PENDING.set(false);
        sChecker.stop();
        sChecker = null;
    }
}
