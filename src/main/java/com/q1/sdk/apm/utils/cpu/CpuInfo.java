/*
 * Gives the device's preferred ABI from Build.SUPPORTED_ABIS. It falls back to the os.arch system
 * property, or "" when that is unset.
 */
package com.q1.sdk.apm.utils.cpu;

import android.os.Build;

public class CpuInfo {
    /** The device's main ABI, e.g. "arm64-v8a". */
    public static String getCpuArchitecture() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null) {
            return abis[0];
        }
        return System.getProperty("os.arch", "");
    }
}
