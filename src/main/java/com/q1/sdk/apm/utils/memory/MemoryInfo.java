/*
 * Reads the system-wide available RAM through ActivityManager, in whole megabytes. It returns 0
 * when there is no context or no service.
 */
package com.q1.sdk.apm.utils.memory;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfo {
    /** The device's available memory in MB; 0 without a context. */
    public static long getAvailMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes, so 2147483648 gives 2048.
        return info.availMem / (1024 * 1024);
    }
}
