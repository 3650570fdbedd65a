/*
 * Static entry point for an APM SDK that sets up reporting, crash and block monitoring, logcat
 * capture and log-file upload. init checks that domestic builds pass a domain, records base report
 * properties, registers TaskManager on the message buses and starts it consuming, restores cached
 * crash tasks, and starts logcat capture. Overseas builds also run the one-shot log-upload-task
 * query and Matrix setup during init; otherwise onAgreePrivacyPolicy starts them. Static fields
 * hold the shared state: the init flag, the one-shot query flag, the report callbacks and the last
 * upload time. uploadLogFile needs init to have run first and refuses calls closer than 30 seconds
 * apart.
 */
package com.q1.sdk.apm.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.block.BlockListener;
import com.q1.sdk.apm.crash.CrashTaskManager;
import com.q1.sdk.apm.fileserver.UploadFileAPI;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.logcat.LogcatInfo;
import com.q1.sdk.apm.logcat.LogcatManager;
import com.q1.sdk.apm.manager.FilePropertiesManager;
import com.q1.sdk.apm.matrix.MatrixInitHelper;
import com.q1.sdk.apm.message.IMessageObserver;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.network.check.NetWorkStateCheckUtil;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.report.MetaUtils;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.report.ReportCallback;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.apm.task.TaskManager;
import com.q1.sdk.apm.utils.AntiShakeHelper;
import com.q1.sdk.apm.utils.cpu.CpuHelper;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.q1.sdk.apm.utils.memory.MemoryInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class Q1ApmSDK {

    /**
     * Stored by registerExceptionListener and only read back through getExceptionListener; the
     * observers built there call the method parameter directly.
     */
    private static ExceptionListener mExceptionListener;
    //apm Sdk上报回调
    private static ReportCallback globalReportCallback;
    /**
     * Has no default: getGlobalReportCallbackV2 returns null until registerReportCallbackV2 is
     * called.
     */
    private static ReportCallbackV2 globalReportCallbackV2;
    /**
     * Set at the start of init, before module setup; only uploadLogFile checks it.
     */
    private static boolean inited = false; //apm sdk 是否初始化过
    /**
     * Written only after an upload passes both checks in uploadLogFile, so calls that are rejected
     * do not extend the wait.
     */
    private static long lastTimeInvoke; // 上次调用的时间戳
    /**
     * Set only when a Context is available, so a call made before the context exists can succeed
     * later; after that the task query runs once per process.
     */
    private static boolean executed = false;//控制一次

    /**
     * Minimum gap of 30000 ms, which is 30 seconds, between accepted uploadLogFile calls.
     */
    private static final int UPLOAD_INTERNAL_TIME = 30000;


    /**
     * Network checks are thin pass-throughs to NetWorkStateCheckUtil.
     */
    public static void checkNetWorkByIp(final String ip) {
        NetWorkStateCheckUtil.checkNetWorkByIp(ip);
    }

    public static void checkNetWorkByIp(final String ip, final int timeOut) {
        NetWorkStateCheckUtil.checkNetWorkByIp(ip, timeOut);
    }

    public static void checkNetWorkByUrl(final String url) {
        NetWorkStateCheckUtil.checkNetWorkByUrl(url);
    }

    /**
     * Shared by init for overseas builds and by onAgreePrivacyPolicy; the flag makes whichever
     * runs first do the query and the other return early.
     */
    public static void executiveRequest() {
        if (executed) {
            return;
        }
        Context context = Q1ContextWrapper.getContext();
        if (null != context) {
            executed = true;
            new UploadFileAPI().queryLogUploadTasks();
        }
    }

    public static ExceptionListener getExceptionListener() {
        return mExceptionListener;
    }

    /**
     * 使用自己的上报时，注册Q1ApmSDK 上报回调方法
     */
    @Deprecated
    public static void registerReportCallback(ReportCallback reportCallback) {
        globalReportCallback = reportCallback;
    }

    /**
     * 使用自己的上报时，注册Q1ApmSDK 上报回调方法
     */
    public static void registerReportCallbackV2(ReportCallbackV2 reportCallbackV2) {
        globalReportCallbackV2 = reportCallbackV2;
    }

    /**
     * 由sdk的模块调用，统一管理上报回调
     */
    public static ReportCallback getGlobalReportCallback() {
        // The default callback is built on first access and cached in the same field. A later
        // registerReportCallback replaces it, and a callback registered earlier is returned
        // unchanged.
        if (globalReportCallback == null) {
            globalReportCallback = new ReportCallback() {

                // Filled by the first successful lookup and reused, so later events skip the
                // reflective search.
                Class<?> reportClass;
                Method trackMethod;

                @Override
                public void apmReportEvent(Map<String, Object> map) {
                    LogUtils.d(ApmTag.Q1_APM, "getGlobalReportCallback(), sdk未注册回调，自己实现的回调方法被调用");
                    if (map == null) {
                        LogUtils.e(ApmTag.Q1_APM, "上报回调接口，apmReportEvent(), map == null");
                        return;
                    }
                    if (map.get("action") == null) {
                        LogUtils.e(ApmTag.Q1_APM, "上报回调接口，apmReportEvent(), map.get(action)为空");
                        return;
                    }

                    // The action key is removed from the caller's map, so the helper receives only
                    // the properties. For example, {action=crash, msg=x} becomes track("crash",
                    // {msg=x}).
                    String action = map.get("action").toString();
                    map.remove("action");
                    LogUtils.i(ApmTag.Q1_APM, "getGlobalReportCallback(), 收到回调，上报事件到数数,action: " + action);

                    invokeReport(action, map);
                }

                /**
                 * 反射调用上报方法
                 * @param Action 事件名
                 * @param props 事件属性
                 */
                private void invokeReport(final String Action, final Map<String, Object> props) {
                    try {
                        // The overseas check sits inside the lookup branch and returns before
                        // anything is cached, so for domestic builds it runs again on every event
                        // and no event is sent.
                        if (reportClass == null) {
                            Boolean isOverSea = (Boolean) Properties.getParam("isOverSea");
                            if (!isOverSea) {
                                //仅海外包通过反射上报
                                return;
                            }
                            reportClass = Class.forName("com.q1.sdk.abroad.helper.ReportHelper");
                            if (trackMethod == null) {
                                trackMethod = reportClass.getMethod("track",
                                        String.class, Map.class);
                            }
                        }
                        // track is called as a static method, so the receiver is null.
                        trackMethod.invoke(null, Action, props);
                        LogUtils.i(ApmTag.Q1_APM, "globalReportCallback(),反射上报事件到数数,action: " + Action);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM, "globalReportCallback(),ClassNotFoundException: " + e.getMessage());
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM, "globalReportCallback(),NoSuchMethodException: " + e.getMessage());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM, "globalReportCallback(),IllegalAccessException: " + e.getMessage());
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM, "globalReportCallback(),InvocationTargetException: " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM, "globalReportCallback(),Exception: " + e.getMessage());
                    }
                }
            };
        }
        return globalReportCallback;
    }

    /**
     * 由sdk的模块调用，统一管理上报回调
     */
    public static ReportCallbackV2 getGlobalReportCallbackV2() {
        return globalReportCallbackV2;
    }

    /**
     * Precondition: a domestic build (isOverSea false) must pass a non-empty domain, or a
     * RuntimeException is thrown before any state changes. The file properties are loaded before
     * putProperties writes the base data.
     */
    public static void init(final Application application, String apmSdkVer, boolean isOverSea, String apm_taskId, String domain, APMCallback apmCallback) {
        //国内sdk没有传入domain时，抛异常提示
        if (!isOverSea && TextUtils.isEmpty(domain)) {
            throw new RuntimeException("国内sdk必须传domain参数给APM,用以拼接url上传日志文件，当前domain为空");
        }
        inited = true;
        FilePropertiesManager.getInstance().initProperties(application);
        putProperties(apmSdkVer, isOverSea, apm_taskId, domain);
        initModule();
        BcReporterHelper.apmInit();
        // Cached crash data is restored before checkAndConsumeAllTask runs, so tasks saved before
        // a restart are consumed together with new ones.
        CrashTaskManager.getInstance().resumeDataFromCache(); // 异常数据落地，重启后恢复
        CrashTaskManager.getInstance().checkAndConsumeAllTask();
        initLogCatManager();
        if (isOverSea) {
            executiveRequest();//海外渠道特殊处理
            MatrixInitHelper.initMatrix(application);
        }
        // Called after all the synchronous setup steps above, and only when a callback was
        // supplied.
        if (apmCallback != null) {
            apmCallback.onInitFinish();
        }
    }

    /**
     * Resolves the crash-report class and method by reflection, so a missing library only logs an
     * error. initCrashReport is called only when MetaUtils supplies a non-empty app id.
     */
    private static void initBugly(Application application) {
        try {
            Class<?> cls = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method method = cls.getDeclaredMethod("initCrashReport", Context.class, String.class, boolean.class);
            String appId = MetaUtils.buglyAppId();
            if (!TextUtils.isEmpty(appId)) {
                method.invoke(null, application, appId, true);
            }
            LogUtils.d(ApmTag.Q1_APM, "初始化bugly成功..");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(ApmTag.Q1_APM, "初始化bugly失败.. ClassNotFoundException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtils.e(ApmTag.Q1_APM, "初始化bugly失败.. NoSuchMethodException " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils.e(ApmTag.Q1_APM, "初始化bugly失败.. IllegalAccessException " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            LogUtils.e(ApmTag.Q1_APM, "初始化bugly失败.. InvocationTargetException " + e.getMessage());
        }
    }

    private static void initLogCatManager() {
        // The callback is set before start, so the first captured lines already reach the
        // callback. Each line's string form is put into logBuffer.
        LogcatManager.setCallback(new LogcatManager.Callback() {
            @Override
            public void onReceiveLog(LogcatInfo log) {
                LogcatManager.logBuffer.put(log.toString());
            }
        });
        LogcatManager.start();
    }

    /**
     * TaskManager is registered on all five buses before startConsuming is called.
     */
    private static void initModule() {
        //注册消息通知
        MsgPublisher.get().crashMsgBus().registerObserver(TaskManager.getInstance());
        MsgPublisher.get().blockMsgBus().registerObserver(TaskManager.getInstance());
        MsgPublisher.get().anrMsgBus().registerObserver(TaskManager.getInstance());
        MsgPublisher.get().reportMsgBus().registerObserver(TaskManager.getInstance());
        MsgPublisher.get().with(MsgPublisher.Module.ORDINARY).registerObserver(TaskManager.getInstance());
        TaskManager.getInstance().startConsuming();
    }

    private static void loadCachedConfig() {
        //预留接口

    }

    /**
     * 同意用户协议
     */
    public static void onAgreePrivacyPolicy() {
        // Runs the one-shot log-task query, then Matrix setup. This requires the wrapped Context
        // to be the Application, because it is cast directly.
        executiveRequest();
        Context context = Q1ContextWrapper.getContext();
        if (null != context) {
            MatrixInitHelper.initMatrix((Application) context);
        }

    }

    /**
     * Unlike executiveRequest, this overload queries upload tasks on every call and ignores the
     * executed flag.
     */
    @Deprecated
    public static void putProperties(String apmSdkVer, boolean isOverSea) {
        ReportDataManager.getInstance().putBaseData("q1sdkVer", apmSdkVer); // 外界渠道sdk版本
        ReportDataManager.getInstance().putBaseData("isOverSea", isOverSea); //是否是海外
        new UploadFileAPI().queryLogUploadTasks();
    }

    /**
     * Same as the domain overload below but writes no domain key.
     */
    public static void putProperties(String apmSdkVer, boolean isOverSea, String apm_taskId) {
        ReportDataManager.getInstance().putBaseData("q1sdkVer", apmSdkVer); // 外界渠道sdk版本
        ReportDataManager.getInstance().putBaseData("isOverSea", isOverSea); //是否是海外
        //上传渠道id
        putUUid(apm_taskId);
    }

    public static void putProperties(String apmSdkVer, boolean isOverSea, String apm_taskId, String domain) {
        LogUtils.i(ApmTag.Q1_APM, "putProperties(), domain: " + domain);
        ReportDataManager.getInstance().putBaseData("q1sdkVer", apmSdkVer); // 外界渠道sdk版本
        ReportDataManager.getInstance().putBaseData("isOverSea", isOverSea); //是否是海外
        //上传渠道id
        putUUid(apm_taskId);

        // An empty domain is not written, so any domain value stored earlier is kept.
        if (!TextUtils.isEmpty(domain)) {
            ReportDataManager.getInstance().putBaseData("domain", domain);
        }
    }

    /**
     * 广告id
     *
     * @param radid 广告渠道id
     */
    public static void putRadid(String radid) {
        ReportDataManager.getInstance().putBaseData("RADID", radid);
    }

    /**
     * rsid
     *
     * @param rsid rsid
     */
    public static void putRsid(String rsid) {
        ReportDataManager.getInstance().putBaseData("RSID", rsid);
    }

    /**
     * 渠道id
     *
     * @param apm_taskId  渠道id
     */
    private static void putUUid(String apm_taskId) {
        // An empty or null task id is skipped, so no uuid key is written and any earlier one
        // stays.
        if (TextUtils.isEmpty(apm_taskId)) {
            return;
        }
        ReportDataManager.getInstance().putBaseData("uuid", apm_taskId);
    }


    /**
     * Each call registers one more observer on the crash and block buses and removes none, so
     * repeated calls deliver each crash or block event once per registration.
     */
    public static void registerExceptionListener(ExceptionListener exceptionListener) {
        mExceptionListener = exceptionListener;

        IMessageObserver messageObserver = new IMessageObserver() {
            @Override
            public void onReceiveMsg(Message message) {
                switch (message.type) {
                    // Type 16 is a crash: the message payload's string form is parsed into a
                    // CrashInfo.
                    case 16:
                        CrashInfo crashInfo = new CrashInfo(message.msg.toString());
                        exceptionListener.onCrash(crashInfo);
                        break;
                    // Type 48 is a block: before it is passed on, the BlockInfo is filled with
                    // current free memory, CPU availability and CPU architecture. Payloads of any
                    // other type are only logged.
                    case 48:
                        if (message.msg instanceof BlockInfo) {
                            BlockInfo block = (BlockInfo) message.msg;
                            block.mem_free = MemoryInfo.getAvailMemory(Q1ContextWrapper.getContext());
                            block.cpu_free = CpuHelper.getAvailMemory(Q1ContextWrapper.getContext());
                            block.cpu_arc = CpuInfo.getCpuArchitecture();
                            exceptionListener.onBlock(block);
                        } else {
                            LogUtils.e(ApmTag.Q1_APM, "registerExceptionListener(), message.msg -> BlockInfo 类型转换失败");
                        }
                        break;
                }
            }
        };
        MsgPublisher.get().crashMsgBus().registerObserver(messageObserver);
        MsgPublisher.get().blockMsgBus().registerObserver(messageObserver);
    }

    /**
     * Only stops BlockListener; the observers, the logcat capture and TaskManager set up by init
     * are left running.
     */
    public static void release() {
        BlockListener.stop();
    }

    public static void uploadLogFile(UploadCallback uploadCallback) {
        if (!inited) {
            LogUtils.i(ApmTag.Q1_APM, "[uploadLogFile]请先调用init方法");
            return;
        }
        // The throttle is checked only after init, and a rejected call returns without invoking
        // uploadCallback.
        if (AntiShakeHelper.isInvalidInvoke(lastTimeInvoke, UPLOAD_INTERNAL_TIME)) {
            LogUtils.w(ApmTag.Q1_APM, "[uploadLogFile]日志文件上传调研频繁");
            return;
        }
        lastTimeInvoke = System.currentTimeMillis();
        new UploadFileAPI().uploadLogFile(uploadCallback);
    }

}
