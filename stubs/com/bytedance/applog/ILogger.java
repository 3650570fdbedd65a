/*
 * Stand-in for the ByteDance AppLog SDK (ILogger): where AppLog writes its log.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
