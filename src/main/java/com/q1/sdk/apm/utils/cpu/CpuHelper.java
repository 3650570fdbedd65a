package com.q1.sdk.apm.utils.cpu;

import android.content.Context;

import com.q1.sdk.apm.utils.memory.MemoryInfo;

public class CpuHelper {
    /** The device's available memory in MB, as MemoryInfo gives it. */
    public static long getAvailMemory(Context context) {
        return MemoryInfo.getAvailMemory(context);
    }
}
