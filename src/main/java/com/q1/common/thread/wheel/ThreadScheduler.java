package com.q1.common.thread.wheel;

/**
 * Runs work on one pool.
 */
public interface ThreadScheduler {

    void run(Runnable runnable);
}
