/*
 * Turns Matrix issues into the SDK's own reports. ANR and signal-ANR content is tagged with a
 * catch_type and published on the ANR message bus, and frame-drop issues with frozen frames are
 * flattened into a JSON string queued through TaskManager. Each ANR kind keeps its own static
 * timestamp from SystemClock.elapsedRealtime, so at most one report of each kind goes out per 60
 * seconds across the whole process.
 */
package com.q1.sdk.apm.matrix;

import android.os.SystemClock;

import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.task.TaskManager;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.TimeUtils;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.tencent.matrix.report.Issue;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixReporter {
    /**
     * -1 means no ANR has been published yet; otherwise the field holds the elapsedRealtime read
     * right after the last publish.
     */
    private static long lastAnrReportTimeStamp = -1;
    private static long lastSignalAnrReportTimeStamp = -1;

    public static void reportAnr(JSONObject content) {
        long currTimeStamp = SystemClock.elapsedRealtime();
        LogUtils.w(ApmTag.Q1_APM_MATRIX, "curr :" + currTimeStamp + ", lastAnrReportTimeStamp: " + lastAnrReportTimeStamp);
        LogUtils.w(ApmTag.Q1_APM_MATRIX, "curr - lastAnrReportTimeStamp:" + (currTimeStamp - lastAnrReportTimeStamp));
        // Passes when nothing has been reported yet or more than 60000 ms have passed. For
        // example, a last report at 100000 and a current time of 150000 give 50000, so the report
        // is dropped, while a current time of 160001 publishes.
        if (lastAnrReportTimeStamp == -1 || lastAnrReportTimeStamp != -1 && currTimeStamp - lastAnrReportTimeStamp > 60000L) {
            try {
                // The caller's JSON object is changed in place: catch_type is added and the memory
                // entry removed before publishing.
                content.put("catch_type", "ANR");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            content.remove("memory");
            MsgPublisher.get().anrMsgBus().publishMsg(new Message(64, content));
            // The clock is read again after publishing, and publishMsg runs the observers
            // synchronously, so the 60 s window starts once all observers have returned.
            lastAnrReportTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    public static void reportFpsEvent(Issue issue) {
        JSONObject contentJsonObject = new JSONObject();
        JSONObject content = issue.getContent();
        // optJSONObject returns null when a key is missing, so content must hold both dropLevel
        // and dropSum objects, or optInt below throws a NullPointerException.
        JSONObject dropLevel = content.optJSONObject("dropLevel");
        JSONObject dropSum = content.optJSONObject("dropSum");
        int dropped_frozen = dropLevel.optInt("DROPPED_FROZEN");
        int dropped_sum_frozen = dropSum.optInt("DROPPED_FROZEN");
        // optInt yields 0 for an absent count, so the issue is forwarded only when either the
        // current or the summed level records frozen frames. For example, 0 and 3 is sent, while 0
        // and 0 is ignored.
        if (dropped_frozen > 0 || dropped_sum_frozen > 0) {
            try {
                // Copied fields use optString, so any missing source key is written as an empty
                // string.
                contentJsonObject.put("machine", content.optString("machine"));
                contentJsonObject.put("mem_free", content.optString("mem_free"));
                contentJsonObject.put("blockTime", TimeUtils.getDate(TimeSync.currentTimeMillis()));
                contentJsonObject.put("apm_version", "1.11.0.2508");
                contentJsonObject.put("cpu_free", CpuInfo.getCpuArchitecture());
                contentJsonObject.put("machine", content.optString("machine"));
                contentJsonObject.put("dropped_frozen", dropped_frozen);
                contentJsonObject.put("dropped_sum_frozen", dropped_sum_frozen);
                contentJsonObject.put("dropLevel", content.optJSONObject("dropLevel"));
                contentJsonObject.put("dropSum", content.optJSONObject("dropSum"));
                contentJsonObject.put("fps", content.optString("fps"));
                contentJsonObject.put("process", content.optString("process"));
                contentJsonObject.put("draw_duration", content.optString("DRAW_DURATION"));
                contentJsonObject.put("layout_measure_duration", content.optString("LAYOUT_MEASURE_DURATION"));
                contentJsonObject.put("total_duration", content.optString("TOTAL_DURATION"));
                contentJsonObject.put("sync_duration", content.optString("SYNC_DURATION"));
                contentJsonObject.put("animation_duration", content.optString("ANIMATION_DURATION"));
                contentJsonObject.put("input_handling_duration", content.optString("INPUT_HANDLING_DURATION"));
                contentJsonObject.put("drop_count", content.optString("DROP_COUNT"));
                TaskManager.getInstance().addBlockV2Task(contentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportSignalANR(JSONObject content) {
        long currTimeStamp = SystemClock.elapsedRealtime();
        // Uses the same 60 s throttle as reportAnr but its own timestamp, so a recent plain ANR
        // does not suppress a signal ANR. The memory entry is kept here.
        if (lastSignalAnrReportTimeStamp == -1 || lastSignalAnrReportTimeStamp != -1 && currTimeStamp - lastSignalAnrReportTimeStamp > 60000L) {
            try {
                content.put("catch_type", "SignalANR");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MsgPublisher.get().anrMsgBus().publishMsg(new Message(64, content));
            lastSignalAnrReportTimeStamp = SystemClock.elapsedRealtime();
        }
    }
}
