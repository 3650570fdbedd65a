package com.q1.sdk.apm.utils;

import android.os.Build;

/** The device line at the head of a block report. */
public class DeviceInfo {
    public static final String HEAD_INFO = "设备: " + Build.BRAND + " " + Build.MODEL + ", Android "
            + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\r\n";
}
