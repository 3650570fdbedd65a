/*
 * Installs a process-wide default uncaught-exception handler that turns a Java crash into a
 * persisted crash task and then ends the process. The handler captures the stack trace and
 * classifies it both by exception class and by markers found in the trace. It then writes the JSON
 * to a crash_log file in the cache directory, dumps the logcat buffer, and hands a CrashTask to
 * CrashTaskManager, which reports it and queues the archive upload. Handlers that existed before
 * init, or that were set during the three seconds after it, are kept in otherExceptionHandler and
 * called after this work. A static flag makes repeated init calls return.
 */
package com.q1.sdk.apm.crash;

import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.cache.utils.GsonUtils;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.LogcatInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.logcat.LogcatManager;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.FileIOUtils;
import com.q1.sdk.apm.utils.LifeCyclerCallback;
import com.q1.sdk.apm.utils.StringUtil;
import com.q1.sdk.apm.utils.SysLogcatReader;
import com.q1.sdk.apm.utils.cpu.CpuHelper;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.q1.sdk.apm.utils.memory.MemoryInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 功能：捕捉Java Crash
 */
public final class JavaCrashListener implements SysLogcatReader.Callback {
    private static boolean started = false;

    /**
     * A CopyOnWriteArrayList lets checkHandler append handlers while a crash is iterating the
     * list. The static block seeds it with the default handler present when the class loaded.
     */
    private static List<Thread.UncaughtExceptionHandler> otherExceptionHandler = new CopyOnWriteArrayList<>();

    static {
        otherExceptionHandler.add(Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * Every member is static; the constructor throws, so no instance is ever created.
     */
    private JavaCrashListener() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Spins for 3000 ms on its own thread. Whenever another component replaces the default
     * handler, that handler is added to the chain and this one is put back, so this handler runs
     * first and the replaced one still runs afterwards.
     */
    private static Runnable checkHandler = new Runnable() {
        @Override
        public void run() {
            long start = System.currentTimeMillis();
            do {
                if (Thread.getDefaultUncaughtExceptionHandler() != UNCAUGHT_EXCEPTION_HANDLER) {
                    Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
                    otherExceptionHandler.add(eh);
                    Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
                }
            } while (System.currentTimeMillis() - start < 3000);
        }

    };

    private static final Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {

        // Time of the last handled crash in milliseconds; -1 means there has been none yet.
        long last = -1;
        public void uncaughtException(Thread t, Throwable e) {
            // With crash capture turned off in the config, only the chained handlers run and no
            // task is created.
            if(!GlobalConfig.getConfigBean().openCrash){
                if (otherExceptionHandler.size() > 0) {
                    Iterator<Thread.UncaughtExceptionHandler> iterator = otherExceptionHandler.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().uncaughtException(t, e);
                    }
                }
                return;
            }
            long now = System.currentTimeMillis();
            // A crash within 300 ms of the previous one, for example at 1000 ms and then at 1250
            // ms, is logged and dropped, without chaining and without exiting.
            if (now - last < 300) {
                LogUtils.e(ApmTag.Q1_APM_CRASH, "密集连续崩溃异常");
                return;
            }
            last = System.currentTimeMillis();
            if (e == null) {
                // throwable 为 null 时只上报提示信息
                Message message = new Message(16, "发生崩溃，但是没有捕获到具体异常信息：throwable is null");
                MsgPublisher.get().crashMsgBus().publishMsg(message);

                // otherExceptionHandler不为空，则交给其他处理器; 否则结束进程
                if (otherExceptionHandler.size() > 0) {
                    Iterator<Thread.UncaughtExceptionHandler> iterator = otherExceptionHandler.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().uncaughtException(t, e);
                    }
                } else {
                    // 结束进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
                return;
            }


            // Starts from the shared public properties, to which the crash fields are added.
            JSONObject properties = Properties.getJsonPublicProperties();
            StringWriter writer;
            StringWriter causeWriter;
            try {
                writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                causeWriter = new StringWriter();
                PrintWriter pwcause = new PrintWriter(causeWriter);
                // writer receives the trace of e followed by each cause's trace, while causeWriter
                // receives only the causes; an empty causeWriter therefore means e had no cause.
                e.printStackTrace(pw);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause.printStackTrace(pwcause);
                    cause = cause.getCause();
                }
                pw.flush();
                pwcause.flush();
                String stackTrace = writer.toString();
                properties.put("stack_trace", stackTrace);
                // Without a cause, "exception" holds key info extracted from the full trace; with
                // causes, it holds their URL-encoded traces.
                if(TextUtils.isEmpty(causeWriter.toString())) {
                    properties.put("exception", StringUtil.getCrashKeyInfo( writer.toString()));
                } else {
                    properties.put("exception", URLEncoder.encode(causeWriter.toString()));
                }
                properties.put("exception_type", exceptionType(e));
                properties.put("crash_type", crashTypeStr(stackTrace));
                properties.put("apm_version", "1.11.0.2508");
                properties.put("mem_free", MemoryInfo.getAvailMemory(Q1ContextWrapper.getContext()));
                properties.put("cpu_free", CpuHelper.getAvailMemory(Q1ContextWrapper.getContext()));
                properties.put("cpu_arc", CpuInfo.getCpuArchitecture());
            } catch (JSONException e1) {
                // A JSONException leaves properties partly filled, but the crash is still saved
                // and reported.
                e1.printStackTrace();
            }

            // json is taken before stack_trace_file and the two paths are added, so the crash file
            // and the crash_log entry lack those three fields.
            String json = properties.toString();
            // 保存崩溃文件

            String filePath = Q1ContextWrapper.getContext().getCacheDir().getAbsolutePath()
                    + File.separatorChar + "crash_log"
                    + File.separatorChar + System.currentTimeMillis() + "_crash.txt";
            LogUtils.d(ApmTag.Q1_APM_CRASH, "JavaCrashListener, crashFilePath: " + filePath);
            // The file name is the current time in milliseconds, so every crash that passes the
            // 300 ms check gets its own file.
            FileIOUtils.writeFileFromString(filePath, json);

            // 写入系统日志
            String systemLogFilePath = LogcatManager.logBuffer.writeToFile();

            // Computed from the local path, so the address names the same .zip that the uploader
            // will create next to this file.
            String downloadFileUrl = CrashTaskUploader.buildDownloadFileUrl(filePath);

            try {
                properties.put("stack_trace_file", downloadFileUrl);
                properties.put("crash_file_path", filePath);
                properties.put("system_log_file_path", systemLogFilePath);
            } catch (JSONException ex) {
                LogUtils.d(ApmTag.Q1_APM_CRASH, "JavaCrashListener, JSONException: " + Exceptions.cause(ex));
            }
            // A round trip through JSON turns the property set, including the paths just added,
            // into the typed CrashInfo that CrashTask carries.
            CrashInfo crashInfo = GsonUtils.fromJson(properties.toString(), CrashInfo.class);
            CrashTask crashTask = CrashTask.buildDefaultTask(crashInfo);
            // Persists the task, publishes its report synchronously, and queues the archive upload
            // on a pool thread.
            CrashTaskManager.getInstance().addTask(crashTask);

            LogUtils.write2File("crash_log", "", json);

            // 关闭所有Activity
            LifeCyclerCallback.finishAllActivity();

            // Chained handlers run after the task is saved, so their behaviour cannot stop the
            // crash from being recorded.
            if (otherExceptionHandler.size() > 0) {
                LogUtils.d(ApmTag.Q1_APM_CRASH, "监听到崩溃，DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null" + ", otherExceptionHandler.size(): " + otherExceptionHandler.size());
                Iterator<Thread.UncaughtExceptionHandler> iterator = otherExceptionHandler.iterator();
                while (iterator.hasNext()) {
                    iterator.next().uncaughtException(t, e);
                }
            }

            try {
                // Gives the upload queued by addTask about 1.2 s to run before System.exit ends
                // the process and its pool threads with it.
                Thread.sleep(1200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            LogUtils.d(ApmTag.Q1_APM_CRASH, "JavaCrashListener, sleep 结束");

            //发生崩溃的 Android 主进程要强制关闭
            System.exit(1);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    public static void init() {

        // Repeated calls do nothing once the handler has been installed.
        if(started){
            return;
        }

        BcReporterHelper.startCrashListening();

        // 如果有其他异常Handler，在执行本类的上传日志之后，也执行其他的
        Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
        // Start thread to re-check the default handler for 3 seconds.
        Thread thread = new Thread(checkHandler);
        thread.start();
        started = true;
    }

    /**
     * Copies each top-level key of the crash JSON into a map and sends it to the global V2 report
     * callback as a "crash" ReportBean, with the raw JSON as extInfo; any exception is logged and
     * swallowed.
     */
    private static void reportToThinking(JSONObject reportBody) {
        try {

            ConcurrentHashMap<String, Object> aMap = new ConcurrentHashMap<>();
            Iterator<String> iterator = reportBody.keys();
            while (iterator.hasNext()) {
                String attriKey = iterator.next();
                Object attriObjValue = reportBody.opt(attriKey);
                aMap.put(attriKey, attriObjValue);
            }
            LogUtils.i(ApmTag.Q1_APM_CRASH, "JavaCrashListener,reportToThinking() ");
            LogUtils.i(ApmTag.Q1_APM_CRASH, "JavaCrashListener,reportToThinking() reportBody:" + reportBody);
            LogUtils.i(ApmTag.Q1_APM_CRASH, "APM 崩溃registerReportCallback,  JavaCrashListener, reportToThinking()");

            ReportBean reportBean = new ReportBean();
            reportBean.eventName = "crash";
            reportBean.extInfo = reportBody.toString();
            Map<String, Object> params = new HashMap<>();
            params.putAll(aMap);
            reportBean.params = params;
            LogUtils.i(ApmTag.Q1_APM_CRASH, "APM 国内sdk 上报崩溃, apmReportEventV2()");
            Q1ApmSDK.getGlobalReportCallbackV2().apmReportEventV2(reportBean);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(ApmTag.Q1_APM_CRASH, "APM 崩溃, reportToThinking(), Exception: " + Exceptions.cause(e));
        }
    }

    /**
     * The first matching check wins, so subclasses are tested before RuntimeException and Error.
     * For example, ArrayIndexOutOfBoundsException gives "IndexOutOfBoundsException",
     * NumberFormatException gives "IllegalArgumentException", and a checked IOException gives
     * "other".
     */
    private static String exceptionType(Throwable e) {
        if (e instanceof NullPointerException) {
            return "NullPointerException";
        } else if (e instanceof ArithmeticException) {
            return "ArithmeticException";
        } else if (e instanceof IllegalArgumentException) {
            return "IllegalArgumentException";
        } else if (e instanceof IllegalStateException) {
            return "IllegalStateException";
        } else if (e instanceof IndexOutOfBoundsException) {
            return "IndexOutOfBoundsException";
        } else if (e instanceof NoSuchElementException) {
            return "NoSuchElementException";
        } else if (e instanceof StackOverflowError) {
            return "StackOverflowError";
        } else if (e instanceof OutOfMemoryError) {
            return "OutOfMemoryError";
        } else if (e instanceof ClassCastException) {
            return "ClassCastException";
        } else if (e instanceof RuntimeException) {
            return "RuntimeException";
        } else if (e instanceof Error) {
            return "Error";
        }
        return "other";
    }
    /**
     * Returns a bitmask: bit 0 for a Unity marker, bit 1 for the sdk package prefix, and bit 2 for
     * a native fault. An empty trace gives -1; a trace with no marker gives 0.
     */
    private static int crashType(String stackTrace) {
        int crashType = 0;
        if (TextUtils.isEmpty(stackTrace)) {
            return -1;
        }
        // Any single marker is enough to set bit 0; the loop stops at the first one found.
        String[] unity_str_set = {"libunity.so", "at libunity", "at libxlua", "UnityMain  >>>", "UnityFramework", "libil2cpp.so", "Unity version", "UnityMain"};
        String[] sdk_str_set = {"com.q1"};
        boolean isUnity = false;

        //过滤unity类型的
        for (String marker : unity_str_set) {
            if (stackTrace.contains(marker)) {
                //unity崩溃
                isUnity = true;
                break;
            }
        }
        if (isUnity) {
            //unity崩溃
            crashType += 1;
        }
        if (stackTrace.contains(sdk_str_set[0])) {
            //sdk崩溃
            crashType += 1 << 1;
        }
        // Bit 2 needs "fault addr" together with one of SIGSEGV, SIGABRT or SIGBUS.
        if ((stackTrace.contains("fault addr") && stackTrace.contains("SIGSEGV")) ||
                (stackTrace.contains("fault addr") && stackTrace.contains("SIGABRT")) ||
                (stackTrace.contains("fault addr") && stackTrace.contains("SIGBUS"))) {
            crashType += 1 << 2;
        }
        return crashType;
    }

    /**
     * Builds the label by concatenating, in fixed order and without separators, Unity, native and
     * sdk; for example, mask 3 gives "unity崩溃sdk崩溃" and mask 6 gives "native崩溃sdk崩溃".
     */
    private static String crashTypeStr(String stackTrace) {
        StringBuilder sb = new StringBuilder();
        int type = crashType(stackTrace);
        if (-1 == type) {
            return "未识别";
        }
        int isUnity = type & 1;
        if (isUnity == 1) {
            //unity类型
            LogUtils.d(ApmTag.Q1_APM_CRASH, "unity崩溃，stack track: " + stackTrace);
            sb.append("unity崩溃");
        }
        int is_c_Crash = (type & (1 << 2));
        if (is_c_Crash == (1 << 2)) {
            //is_c_Crash
            LogUtils.d(ApmTag.Q1_APM_CRASH, "native崩溃，stack track: " + stackTrace);
            sb.append("native崩溃");
        }
        int is_sdk_crash = (type & (1 << 1));
        if (is_sdk_crash == (1 << 1)) {
            //is_sdk_crash
            LogUtils.d(ApmTag.Q1_APM_CRASH, "sdk崩溃，stack track: " + stackTrace);
            sb.append("sdk崩溃");
        }

        // Mask 0 appends nothing to sb, so it returns the same "未识别" as an empty trace.
        if (type == 0) {
            LogUtils.d(ApmTag.Q1_APM_CRASH, "无法识别崩溃类型，stack track: " + stackTrace);
            return "未识别";
        }
        return sb.toString();
    }

    @Override
    public void onReceiveLog(LogcatInfo logcatInfo) {

    }
}
