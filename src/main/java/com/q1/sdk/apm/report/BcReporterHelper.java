/*
 * Sends the APM's own lifecycle events to the BC start-log channel. Each public method names an
 * action and hands it to track, with an optional log type, folder and file url. track lays these
 * over the public properties.
 */
package com.q1.sdk.apm.report;

import java.util.Map;

/** The APM's own lifecycle events (init, crash listening, log file uploads) sent to BC. */
public class BcReporterHelper {
    public static void apmInit() {
        track("apm_init", null, null, null);
    }

    public static void startCrashListening() {
        track("apm_crash_listening", null, null, null);
    }

    public static void fileUploadSuc(String logType, String fileDir, String fileUrl) {
        track("apm_file_upload_suc", logType, fileDir, fileUrl);
    }

    public static void fileUploadFail(String logType, String fileDir) {
        track("apm_file_upload_fail", logType, fileDir, null);
    }

    private static void track(String action, String logType, String fileDir, String fileUrl) {
        Map<String, Object> params = Properties.getPublicProperties();
        params.put("action", action);
        // Null arguments are left out of the event, not sent as empty keys.
        if (logType != null) {
            params.put("log_type", logType);
        }
        if (fileDir != null) {
            params.put("file_dir", fileDir);
        }
        if (fileUrl != null) {
            params.put("file_url", fileUrl);
        }
        RealBcReporter.trackStartEvent(params);
    }
}
