/*
 * Reports the total and available space of the external storage directory and of the data
 * partition as GB strings. Each of the four values is measured with its own StatFs, so a path that
 * fails yields "0" for that value alone and the other values are still filled.
 */
package com.q1.sdk.common.utils.device.memory;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * Storage sizes in GB (two decimals, as text): sdCardMemory* for the external storage,
 * romMemory* for the internal data partition.
 */
public class MemoryHelper {

    /**
     * 2^30 bytes, so the figures are binary gigabytes.
     */
    private static final double GB = 1024d * 1024d * 1024d;

    public static JSONObject getMemoryInfo(Application application) {
        JSONObject jsonObject = new JSONObject();
        File external = Environment.getExternalStorageDirectory();
        File internal = Environment.getDataDirectory();
        try {
            jsonObject.put("sdCardMemoryTotal", total(external));
            jsonObject.put("sdCardMemoryAvailable", available(external));
            jsonObject.put("romMemoryTotal", total(internal));
            jsonObject.put("romMemoryAvailable", available(internal));
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    private static String total(File dir) {
        try {
            return gb(new StatFs(dir.getPath()).getTotalBytes());
        } catch (Exception e) {
            return "0";
        }
    }

    private static String available(File dir) {
        try {
            return gb(new StatFs(dir.getPath()).getAvailableBytes());
        } catch (Exception e) {
            return "0";
        }
    }

    private static String gb(long bytes) {
        // Locale.US keeps '.' as the decimal mark whatever the device language; e.g. 5368709120
        // bytes / GB = 5.0, formatted as "5.00".
        return String.format(Locale.US, "%.2f", bytes / GB);
    }
}
