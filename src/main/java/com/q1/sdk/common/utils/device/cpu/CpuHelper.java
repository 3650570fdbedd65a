/*
 * Builds a JSONObject of CPU facts from Build and Runtime: cpuAbi as one comma-separated string
 * and cpuCores as the processor count in text.
 */
package com.q1.sdk.common.utils.device.cpu;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPU facts for the device info: cpuAbi (the supported ABIs, comma separated) and cpuCores.
 */
public class CpuHelper {

    public static JSONObject mobGetCpuInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            // Falls back to Build.CPU_ABI when the ABI list is null or empty; otherwise joins the
            // list, e.g. {"arm64-v8a","armeabi-v7a"} becomes "arm64-v8a,armeabi-v7a".
            jsonObject.put("cpuAbi", abis == null || abis.length == 0 ? Build.CPU_ABI : join(abis));
            jsonObject.put("cpuCores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        } catch (JSONException ignored) {
        }
        // If a put throws, the keys already added stay and the object is still returned.
        return jsonObject;
    }

    private static String join(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
