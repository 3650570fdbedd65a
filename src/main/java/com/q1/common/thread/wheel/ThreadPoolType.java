package com.q1.common.thread.wheel;

/**
 * The pools of ThreadPoolSchedulerDef. MAIN posts to the main Looper, IO is for blocking work
 * (disk, network), CORE for short computing work.
 */
public enum ThreadPoolType {
    MAIN,
    IO,
    CORE
}
