/*
 * Connects the APM SDK to this SDK's logging and reporting. init starts Q1ApmSDK only if the class
 * is on the classpath, registers its callbacks, and starts it with the device uuid and configured
 * domain; it then subscribes to domain and uuid updates and pushes them into ReportDataManager.
 * Events from APM arrive in apmReportEventV2. Crash events are first saved through
 * CrashDatabaseAdapter and then sent to BC_START and THINKING_SDK, while other events are sent
 * directly. retryCrashReport reads the saved crash rows on an IO thread and sends each again to
 * BC_START only, and the static isInit flag gates the observers and onAgreePrivacyPolicy.
 */
package com.q1.sdk.common.apm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import androidx.lifecycle.Observer;
import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.core.APMCallback;
import com.q1.sdk.apm.core.ExceptionListener;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.core.UploadCallback;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.CrashDBBean;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.mender.MenderCrashUninstall;
import com.q1.sdk.common.report.interceptor.bc.BCParameterInterceptor;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <pre>
 *     desc   : 性能分析工具
 *              该类支持将APM监听到的各种异常上报
 * </pre>
 */
public class Q1ApmHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after Q1ApmSDK.init returns; it stays false when the APM class is absent.
     */
    private static boolean isInit = false;

    /**
     * The observers are registered even when APM is missing; each of them then returns early
     * because isInit is false.
     */
    public static void init(Application application){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 288, new Class[]{Application.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // 初始化ApmSDK
        initApm(application);
        // 监听动态更新全局配置中的环境字段 & uuid
        observerConfig();
    }

    /**
     * 初始化 APMSDK
     * @param application
     */
    private static void initApm(Application application){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 289, new Class[]{Application.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        try {
            // Probes the classpath first, so a missing APM library ends in the catch below and
            // every later step in this method is skipped.
            Class.forName("com.q1.sdk.apm.core.Q1ApmSDK");
            String uuid = CacheFactory.obtainRepository(DeviceRepository.class).getUuid();

            String domain = CacheFactory.obtainRepository(ConfigRepository.class).getDomain();
            // An empty domain is reported as an exception, but initialization still continues with
            // that empty value.
            if(TextUtils.isEmpty(domain)) {
                ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_03);
                Q1SDKExceptionManager.getInstance().onException(code.format(), Q1Tag.Q1_APM);
            }
            Q1LogUtils.d(Q1Tag.Q1_APM, "initApm-> domain = " + domain + "; uuid = " + uuid);
            // Callbacks are registered before Q1ApmSDK.init, so they are already in place when the
            // SDK starts.
            registerApmCallback();
            Q1ApmSDK.init(application, "3.22.0.2508", false, uuid, domain, new APMCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInitFinish() {
                }
            });
            // Set only after init succeeds; until then the domain and uuid observers and
            // onAgreePrivacyPolicy do nothing.
            isInit = true;
        } catch (ClassNotFoundException e) {
            isInit = false;
            e.printStackTrace();
        }
    }

    /**
     * 监听动态更新的全局配置中的环境字段 & uuid
     */
    private static void observerConfig(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 295, new Class[]{}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // ---------------- start domain -------------------
        LiveDataBus.get().with(BusForeverConstant.Config.updateDomain, String.class).observeForever(new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(String updateDomain) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{updateDomain}, this, changeQuickRedirect, false, 302, new Class[]{String.class}, void.class);
                if(patchResult.isSupported) {
                    return;
                }
                if (!isInit) {
                    return;
                }
                // 将更新后的 domain 同步给 APM
                ReportDataManager.getInstance().putBaseData("domain", CacheFactory.obtainRepository(ConfigRepository.class).getDomain());
                // 同步更新内部的 APM 使用的 BC 上报域名
                ReportDataManager.getInstance().putBaseData("innerReportUrl", Router.getBcReportHostUrl());
            }
        });
        // ---------------- end domain -------------------

        // ---------------- start uuid -------------------
        LiveDataBus.get().with(BusForeverConstant.Device.uuid, String.class).observeForever(new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(String newUuid) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{newUuid}, this, changeQuickRedirect, false, 304, new Class[]{String.class}, void.class);
                if(patchResult.isSupported) {
                    return;
                }
                if (!isInit) {
                    return;
                }
                // 将更新后的 uuid 同步给 APM
                ReportDataManager.getInstance().putBaseData("uuid", newUuid);
            }
        });
        // ---------------- end uuid -------------------
    }

    /**
     * 隐私协议同意回调
     */
    public static void onAgreePrivacyPolicy(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 290, new Class[]{}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // If APM is not initialized, the consent is dropped rather than queued.
        if (!isInit) {
            return;
        }
        Q1ApmSDK.onAgreePrivacyPolicy();
    }

    /**
     * 上传日志文件
     * @param extra map
     */
    public static void uploadLogFile(final HashMap<String, Object> extra){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, 291, new Class[]{HashMap.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        Q1ApmSDK.uploadLogFile(new UploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uploadResult(boolean isSuccess, String fileUrl) {

                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), fileUrl}, this, changeQuickRedirect, false, 299, new Class[]{boolean.class, String.class}, void.class);
                if(patchResult.isSupported) {
                    return;
                }
                // When the caller passes a map, it is filled in place, so the caller sees the
                // added code and file_url keys.
                HashMap<String, Object> properties = extra;
                if(extra == null) {
                    properties = new HashMap<>();
                }
                // A string "0" marks an upload success and "-1" a failure.
                properties.put("code", isSuccess ? "0" : "-1");
                properties.put("file_url", fileUrl);
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_APM)
                        .action("feedbackResult")
                        .ext(properties)
                        .target(ReportTarget.THINKING_SDK, ReportTarget.BC_USER)
                        .track();
            }
        });
    }

    /** 处理扩展的 extInfo 字段
     * @param extInfo 扩展字段（JSON），为空或解析失败时返回 null
     */
    private static HashMap<String, Object> parseExtInfo(String extInfo) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extInfo}, null, changeQuickRedirect, true, 294, new Class[]{String.class}, HashMap.class);
        if(patchResult.isSupported) {
            return (HashMap<String, Object>)patchResult.result;
        }
        HashMap<String, Object> extraHashMap = null;
        // Returns null for null or empty text and also when parsing fails, so every caller must
        // handle null.
        if (TextUtils.isEmpty(extInfo)) {
            Q1LogUtils.d(Q1Tag.Q1_APM, "APM上报参数extInfo为空值");
            return extraHashMap;
        }
        // The TypeToken keeps the generic map type, which a plain HashMap.class would lose.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        try {
            extraHashMap = (HashMap<String, Object>) GsonUtils.toBean(extInfo, type);
        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_APM, "APM上报参数extInfo解析异常：" + e.toString() + "; extInfo = " + extInfo);
        }

        return extraHashMap;
    }

    /**
     * 注册 APMSDK 的回调监听器
     */
    private static void registerApmCallback(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 292, new Class[]{}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        Q1ApmSDK.registerReportCallbackV2(new ReportCallbackV2() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void apmReportEventV2(ReportBean reportBean) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportBean}, this, changeQuickRedirect, false, 300, new Class[]{ReportBean.class}, void.class);
                if(patchResult.isSupported) {
                    return;
                }
                // Events with a null bean or an empty event name are logged and dropped without
                // being sent.
                if (reportBean == null) {
                    Q1LogUtils.w(Q1Tag.Q1_APM, "APM上报对象reportBean为空");
                    return;
                }
                if (TextUtils.isEmpty(reportBean.eventName)) {
                    Q1LogUtils.w(Q1Tag.Q1_APM, "APM上报参数action为空");
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_APM, "apmReportEventCallbackV2->[ eventName = " + reportBean.eventName
                        + "; params = " + reportBean.params
                        + "; extInfo = " + reportBean.extInfo);

                // Exact, case-sensitive match against "crash"; only these events are persisted.
                if (apm_crash_event.equals(reportBean.eventName)) {

                    CrashDatabaseAdapter adapter = CrashDatabaseAdapter.getInstance();
                    // The crash is saved before it is sent, so it survives a failed send; if
                    // saving fails, insertId is -1 and the event is still sent once.
                    long insertId = adapter.insert(reportBean);
                    // false marks a first attempt, so reportCrashEvent sends to both BC_START and
                    // THINKING_SDK.
                    reportCrashEvent(reportBean, insertId, false);
                    return;
                }

                // 处理 extra
                HashMap<String, Object> properties = parseExtInfo(reportBean.extInfo);
                // Events other than crashes are not stored, so they get no retry.
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_APM)
                        .action(reportBean.eventName)
                        .params(reportBean.params)
                        .ext(properties)
                        .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK)
                        .track();
            }
        });

        // 监听崩溃内容
        Q1ApmSDK.registerExceptionListener(new ExceptionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBlock(BlockInfo blockInfo) {
            }

            @Override
            public void onCrash(CrashInfo crashInfo) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{crashInfo}, this, changeQuickRedirect, false, 301, new Class[]{CrashInfo.class}, void.class);
                if(patchResult.isSupported) {
                    return;
                }

                // 发生 crash 时卸载补丁
                MenderCrashUninstall.onCrashUninstallMender(crashInfo.stack_trace);
            }
        });
    }



    /**
     * 进行崩溃事件上报
     * @param reportBean 上报对象
     * @param insertId 数据库中的id
     * @param isCycleReport 是否是轮询重试
     */
    private static void reportCrashEvent(ReportBean reportBean, long insertId, boolean isCycleReport) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportBean, new Long(insertId), new Byte(isCycleReport ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 293, new Class[]{ReportBean.class, long.class, boolean.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        // 处理 extra
        HashMap<String, Object> properties = parseExtInfo(reportBean.extInfo);
        // Used as-is on a first attempt, for example from apmReportEventV2 with isCycleReport
        // false.
        ReportTarget[] targets = new ReportTarget[]{ReportTarget.BC_START, ReportTarget.THINKING_SDK};

        // 轮询重试的崩溃事件只上报到冰川
        if(isCycleReport) {
            // parseExtInfo may return null, and the flag needs a map to go into.
            if(properties == null) {
                properties = new HashMap<>();
            }
            // The flag travels in ext, where BCParameterInterceptor can read it.
            properties.put(BCParameterInterceptor.reportOnlyBcExt, true);
            // A retry is sent to BC_START alone; for example, a row sent first to two targets goes
            // to one target on each retry.
            targets = new ReportTarget[]{ReportTarget.BC_START};
        }

        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_APM)
                .action(reportBean.eventName)
                .params(reportBean.params)
                .ext(properties)
                .target(targets)
                .track();
    }

    /**
     * Matched against ReportBean.eventName in apmReportEventV2 to choose the crash path.
     */
    private static String apm_crash_event = "crash";
    /**
     * 轮询重试上次闪退事件
     */
    public static void retryCrashReport() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 296, new Class[]{}, void.class);
        if(patchResult.isSupported) {
            return;
        }

        // The database query is blocking, so it runs on the IO pool instead of the caller's
        // thread.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 306, new Class[0], void.class);
                if(patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_APM, "开始 retryCrashReport 崩溃事件");
                CrashDatabaseAdapter adapter = CrashDatabaseAdapter.getInstance();
                // An empty list comes back both when there are no rows and when the database could
                // not be read.
                List<CrashDBBean> historyList = adapter.queryHistoryList();

                if(historyList.size() == 0) {
                    return;
                }

                Q1LogUtils.i(Q1Tag.Q1_APM, "轮询数据库中 崩溃事件，准备上报重试: " + Arrays.toString(historyList.toArray()));
                for (CrashDBBean crashDBBean : historyList) {
                    int id = crashDBBean.getId();
                    ReportBean reportBean = crashDBBean.getReportBean();
                    // This method deletes nothing, so a row is sent again on each call until
                    // something deletes it by id.
                    reportCrashEvent(reportBean, id, true);
                }
            }
        });
    }



}
