package com.q1.sdk.apm.crash;

import android.content.Context;

import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.logcat.LogcatManager;
import com.q1.sdk.apm.message.MsgPublisher;

import java.io.File;

import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.XCrash;

/**
 * Native crash and ANR capture through xCrash. Java crashes stay with JavaCrashListener. A native
 * crash's tombstone goes to the crash log folder and becomes a crash task, which is reported and
 * uploaded (at the next start, if the process does not live long enough).
 */
public class XCrashHelper {
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            String logDir = LogUtils.getDirPath() + File.separator + "data" + File.separator + "crash_log";
            XCrash.InitParameters parameters = new XCrash.InitParameters()
                    .setLogDir(logDir)
                    .disableJavaCrashHandler()
                    .setNativeCallback(new ICrashCallback() {
                        @Override
                        public void onCrash(String logPath, String emergency) {
                            onNativeCrash(logPath, emergency);
                        }
                    })
                    .setAnrCallback(new ICrashCallback() {
                        @Override
                        public void onCrash(String logPath, String emergency) {
                            onAnr(logPath, emergency);
                        }
                    });
            int ret = XCrash.init(context, parameters);
            LogUtils.i(ApmTag.Q1_APM_CRASH, "XCrashHelper.init(), ret: " + ret);
        } catch (Throwable t) {
            // the native library is missing (or does not load here): native capture stays off
            LogUtils.w(ApmTag.Q1_APM_CRASH, "XCrashHelper.init() failed, native crash capture off: " + t);
        }
    }

    private static void onNativeCrash(String logPath, String emergency) {
        LogUtils.e(ApmTag.Q1_APM_CRASH, "native crash, log: " + logPath);
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.crash_file_path = logPath;
        crashInfo.stack_trace = emergency;
        crashInfo.crash_type = "native崩溃";
        crashInfo.system_log_file_path = LogcatManager.logBuffer.writeToFile();
        CrashTaskManager.getInstance().addTask(CrashTask.buildDefaultTask(crashInfo));
    }

    private static void onAnr(String logPath, String emergency) {
        LogUtils.w(ApmTag.Q1_APM_CRASH, "ANR, log: " + logPath);
        try {
            JSONObject content = new JSONObject();
            content.put("catch_type", "xCrashANR");
            content.put("log_path", logPath);
            content.put("stack_trace", emergency);
            MsgPublisher.get().anrMsgBus().publishMsg(new Message(64, content));
        } catch (Exception e) {
            LogUtils.w(ApmTag.Q1_APM_CRASH, "ANR report failed: " + e);
        }
    }
}
