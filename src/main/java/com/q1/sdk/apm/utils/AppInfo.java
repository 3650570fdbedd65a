/*
 * Reports this process's Java heap in whole megabytes (the limit, the amount allocated and the
 * free part of it), as a text line or as JSON.
 */
package com.q1.sdk.apm.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's own (Java heap) memory use. */
public class AppInfo {
    public static String memoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        // The line ends in CRLF, ready to join other report lines.
        return "内存: max " + mb(runtime.maxMemory()) + "MB, total " + mb(runtime.totalMemory())
                + "MB, free " + mb(runtime.freeMemory()) + "MB\r\n";
    }

    public static JSONObject memoryInfoJson() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject json = new JSONObject();
        try {
            json.put("max_mb", mb(runtime.maxMemory()));
            json.put("total_mb", mb(runtime.totalMemory()));
            json.put("free_mb", mb(runtime.freeMemory()));
        } catch (JSONException e) {
            // keys are never null
        }
        return json;
    }

    private static long mb(long bytes) {
        // Integer division truncates: 3670016 bytes (3.5 MB) gives 3.
        return bytes / (1024 * 1024);
    }
}
