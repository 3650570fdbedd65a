/*
 * Sends analytics events and user or super property changes through the ThinkingAnalytics SDK. The
 * constructor that takes a context runs init, which checks that the SDK class is present and the
 * config is complete, then calibrates the SDK clock from the cached server time or waits for it on
 * a LiveDataBus channel. After that it builds the shared SDK instance with its debug mode, an
 * optional identity, static and dynamic super properties and auto-tracked app events, and logs a
 * success record. The thinkingAnalyticsSDK field is the shared state: report and each forwarding
 * method check it for null and fall back to a log line, an error response or an empty string when
 * init did not finish.
 */
package com.q1.sdk.common.report.strategy.thinking;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDPresetProperties;
import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.ThinkingConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.report.ReportRepository;
import com.q1.sdk.common.report.bus.ReportBusAction;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.PropertiesUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.report.InitConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reporting strategy backed by the ThinkingAnalytics SDK. Subclasses pick the report target and
 * whether the device is identified by its old UUID. Every method first asks PatchProxy, and
 * when that reports the call as handled its result is returned and the body is skipped.
 */
public abstract class ThinkingStrategy implements ReportStrategy, ThinkingFun {

    // Hot-patch redirect hook, looked up by name
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initThinkingSDK assigns it. Every public method below tests this field rather
     * than inited before touching the SDK.
     */
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    /**
     * Set to true only after initThinkingSDK returns without throwing, so a failed or skipped init
     * leaves it false. Once true, it makes any further init on this object return early with a log
     * line.
     */
    protected boolean inited;

    /**
     * Leaves thinkingAnalyticsSDK null and inited false. init is private and only this class's
     * other constructor calls it, so calls on an instance built this way take the null branches.
     */
    public ThinkingStrategy() {

    }

    /**
     * Init failures are logged inside init and never thrown, so construction always completes even
     * when the SDK stays null.
     */
    public ThinkingStrategy(Context context, InitConfig initConfig, ThinkingListener listener) {
        init(context, initConfig, listener);
    }

    /**
     * 应用属性 & 设备属性
     */
    private JSONObject getAppProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1054, new Class[0], JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        // Builds the static super properties set once at init time. area_id is a fixed 100 and the
        // other values come from cached repositories. On a JSONException, keys put before the
        // failing one stay in the object, so a partial object is returned rather than null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", CacheFactory.obtainRepository(GameConfigRepository.class).getAppId());
            jsonObject.put("pid", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
            jsonObject.put("area_id", 100);
            jsonObject.put(ThinkingConstants.OLD_UUID, CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid());
            jsonObject.put("sdk_version", AppUtils.getVersion());
        } catch (JSONException e) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "getAppProperties err:" + e.toString());
        }

        return jsonObject;
    }

    private String getDomain(String serviceUrl) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{serviceUrl}, this, changeQuickRedirect, false, 1065, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String domain = "";
        if (!TextUtils.isEmpty(serviceUrl)) {
            if (serviceUrl.contains("www.")) {
                String[] split = serviceUrl.split("www.");
                domain = split[split.length - 1];
            } else if (serviceUrl.contains("//")) {
                String[] split = serviceUrl.split("//");
                domain = split[split.length - 1];
            } else if (serviceUrl.contains(":")) {
                String[] split = serviceUrl.split(":");
                domain = split[split.length - 1];
            } else {
                domain = serviceUrl;
            }
        }
        return domain;
    }

    private List<ThinkingAnalyticsSDK.AutoTrackEventType> getEventTypeList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1052, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // Builds a new list on each call, which enableAutoTrack receives in initThinkingSDK. Crash
        // events are auto-tracked along with install, start and end.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);  //应用安装
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);  //应用启动
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);  //应用关闭
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        return eventTypeList;
    }

    private String getInstanceFrom() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Turns the report target into the label shown in log brackets and sent as thinkProgram in
        // the init record. Any target other than the two Thinking ones gives an empty label.
        ReportTarget reportTarget = getReportTarget();
        if (ReportTarget.THINKING_SDK.equals(reportTarget)) {
            return "sdk";
        } else if (ReportTarget.THINKING_GAME.equals(reportTarget)) {
            return "game";
        }
        return "";
    }

    private JSONObject getPropertiesJson(ReportRequest request, String action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{request, action}, this, changeQuickRedirect, false, 1046, new Class[]{ReportRequest.class, String.class}, JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        // Params are copied before ext values, so when both maps hold the same key, the ext value
        // wins.
        HashMap<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.putAll(request.getParamsMaps());
        propertiesMap.putAll(request.getReportExtMaps());

        // The merged map is round-tripped through Gson into an org.json object because the SDK
        // track call takes a JSONObject. If parsing fails, the event is still sent, but with empty
        // properties.
        String propertiesJsonObj = GsonUtils.toJson(propertiesMap);
        JSONObject propertiesJson;
        try {
            propertiesJson = new JSONObject(propertiesJsonObj);
        } catch (JSONException e) {
            propertiesJson = new JSONObject();
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "report new JSONObject failed, error msg = " + e.getMessage());
        }
        String instanceFrom = getInstanceFrom();
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "【" + instanceFrom + "】thinking eventName: " + action);
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "【" + instanceFrom + "】thinking properties: " + propertiesJson);
        return propertiesJson;
    }

    private void init(Context context, InitConfig config, ThinkingListener listener) {
        if (PatchProxy.proxy(new Object[]{context, config, listener}, this, changeQuickRedirect, false, 1047, new Class[]{Context.class, InitConfig.class, ThinkingListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading the SDK class by name checks at run time that the library is present. A missing
        // class throws here and goes straight to the catch block, before any config check.
        try {
            Class.forName("cn.thinkingdata.analytics.ThinkingAnalyticsSDK");
            // Each check that fails returns after a log line and leaves both inited and the SDK
            // field untouched.
            if (context == null) {
                Q1LogUtils.i(Q1Tag.Q1_REPORT, "[集成数数失败, context == null]");
                return;
            }
            if (config == null) {
                Q1LogUtils.i(Q1Tag.Q1_REPORT, "[集成数数失败, config == null]");
                return;
            }
            if (TextUtils.isEmpty(config.appId)) {
                Q1LogUtils.i(Q1Tag.Q1_REPORT, "[集成数数失败, appId == null]");
                return;
            }
            if (TextUtils.isEmpty(config.serverUrl)) {
                Q1LogUtils.i(Q1Tag.Q1_REPORT, "[集成数数失败, serverUrl == null]");
                return;
            }
            // The repeat check comes after the config checks, so an invalid config is reported
            // even on an object that is already initialised.
            if (inited) {
                Q1LogUtils.i(Q1Tag.Q1_REPORT, "[集成数数已初始化，不再重复初始化]");
                return;
            }

            // Clock calibration and the track-log switch are static SDK calls, so they are made
            // before the instance is created.
            observeServerTime();
            boolean enableTrackLog = CacheFactory.obtainUseCase(PropertiesUseCase.class).enableTrackLog();
            ThinkingAnalyticsSDK.enableTrackLog(enableTrackLog);
            initThinkingSDK(context, config);
            // inited is set only after initThinkingSDK returns. If it throws, the catch runs and
            // the flag stays false, so the listener is not told of success.
            inited = true;
            reportInitSuc(config);
            if (listener != null) {
                listener.onInitSuc();
            }
            Q1LogUtils.i(Q1Tag.Q1_REPORT, "[数数url]" + config.serverUrl);
            Q1LogUtils.i(Q1Tag.Q1_REPORT, "[数数初始化成功]" + config.appId);
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "[未集成数数]");
            // The developer notice is raised only when config exists and at least one of appId or
            // serverUrl is non-empty. A config with both empty gives just the log line.
            if (config != null && !(TextUtils.isEmpty(config.appId) && TextUtils.isEmpty(config.serverUrl))) {
                Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(
                        GameErrorEnum.THINKING_SDK_CONFIG,
                        "应合规要求，数数SDK需要强制更新到3.0.2版本，修改引用：implementation 'cn.thinkingdata.android:ThinkingAnalyticsSDK:3.0.2'");
            }
        }
    }

    private void initThinkingSDK(Context context, InitConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false, 1050, new Class[]{Context.class, InitConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Debug mode is applied to the config before sharedInstance builds the SDK from it.
        TDConfig sdkConfig = TDConfig.getInstance(context, config.appId, config.serverUrl);
        setDebugMode(sdkConfig);

        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(sdkConfig);

        // Identity is set to the old device UUID before super properties and auto-tracking are
        // enabled, so it is in place when auto-tracking starts.
        if (isSetIdentify()) {
            thinkingAnalyticsSDK.identify(CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid());
        }

        setSuperProperties();

        thinkingAnalyticsSDK.enableAutoTrack(getEventTypeList());
        // The device id is read only for the debug log.
        String deviceId = thinkingAnalyticsSDK.getDeviceId();
        Q1LogUtils.d(Q1Tag.Q1_REPORT,"ThinkingSDK deviceId：" + deviceId);
    }

    private void observeServerTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A positive cached server time calibrates at once and registers no observer. Zero or a
        // negative value means the time is not yet known, so the observer waits for it on the bus.
        long serverTime = CacheFactory.obtainRepository(AppRepository.class).getServerTime();
        if (serverTime > 0) {
            Q1LogUtils.i(Q1Tag.Q1_REPORT, "已获取到服务器时间：" + serverTime + "，直接设置calibrateTime");
            ThinkingAnalyticsSDK.calibrateTime(serverTime);
            return;
        }

        LiveDataBus.get()
                .with(ReportBusAction.SERVER_TIME, Long.class)
                .observeForever(mServerTimeObserver);
    }

    private void reportInitSuc(InitConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 1049, new Class[]{InitConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        String appid = config.appId;
        // The record carries only the last six characters of appId, e.g. "abcdef123456" gives
        // "123456", plus the server host from getDomain.
        String thinking_appid = appid.substring(appid.length() - 6);
        String thinking_server_url = getDomain(config.serverUrl);
        // Sends an init record to the BC_START and THINKING_SDK targets, tagged with this
        // instance's sdk or game label.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT).action("initThinkingData")
                .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK)
                .params("thinking_appid", thinking_appid)
                .params("thinking_server_url", thinking_server_url)
                .ext("thinkProgram", getInstanceFrom())
                .track();
    }

    private void setDebugMode(TDConfig sdkConfig) {
        if (PatchProxy.proxy(new Object[]{sdkConfig}, this, changeQuickRedirect, false, 1051, new Class[]{TDConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // 获取SDK服务器是否允许 Debug
        boolean thinkingDebug = CacheFactory.obtainRepository(ReportRepository.class).isThinkingDebugOpen();
        // 获取Apk的Debug属性
        boolean modeSwitch = thinkingDebug ? true : CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment();
        Q1LogUtils.d(Q1Tag.Q1_REPORT,"setDebugMode -> thinkingDebug : " + thinkingDebug + "; modeSwitch : " + modeSwitch);

        // The server flag wins when true, and otherwise the debug-environment flag decides. For
        // example, server false with a debug environment gives DEBUG, and both false gives NORMAL.
        if (modeSwitch) {
            sdkConfig.setMode(TDConfig.ModeEnum.DEBUG);
        } else {
            sdkConfig.setMode(TDConfig.ModeEnum.NORMAL);
        }
    }

    private void setSuperProperties(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These static properties are set once here. The public setSuperProperties and
        // clearSuperProperties overloads change them later through the same instance.
        JSONObject appProperties = getAppProperties();
        thinkingAnalyticsSDK.setSuperProperties(appProperties);

        //动态公共属性
        thinkingAnalyticsSDK.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
            // The anonymous class has its own static hook, separate from the outer class's field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JSONObject getDynamicSuperProperties() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], JSONObject.class);
                if (patchResult.isSupported) {
                    return (JSONObject) patchResult.result;
                }
                //这里的属性会被添加到每一报事件中，与事件中的属性不同的是，这些属性是动态的属性
                return getDynamicProperties();
            }
        });
    }

    /**
     * Held in a final field so the same reference can be handed to removeObserver. It removes
     * itself after the first positive time, so calibration happens once. Non-positive values are
     * logged and ignored, and the observer stays registered.
     */
    private final Observer<Long> mServerTimeObserver = new Observer<Long>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Long time) {
            if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 1067, new Class[]{Long.class}, Void.TYPE).isSupported) {
                return;
            }
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "数数calibrateTime：" + time);
            if (time > 0) {
                ThinkingAnalyticsSDK.calibrateTime(time);
                LiveDataBus.get()
                        .with(ReportBusAction.SERVER_TIME, Long.class)
                        .removeObserver(mServerTimeObserver);
            }
        }
    };


    /**
     * When true, initThinkingSDK calls identify with the old device UUID right after creating the
     * SDK instance.
     */
    public abstract boolean isSetIdentify();

    @Override
    public StrategyResponse report(ReportRequest request) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1045, new Class[]{ReportRequest.class}, StrategyResponse.class);
        if (patchResult.isSupported) {
            return (StrategyResponse) patchResult.result;
        }
        // Without an SDK, the request is not tracked and a code -1 response with a message is
        // returned to the caller.
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "数数未初始化，eventName: " + request.getAction() + "; " + getReportTarget().name());
            return new StrategyResponse.StrategiesResponseBuilder().code(-1)
                    .msg("thinkingAnalyticsSDK为空，请检查是否初始化及数数参数")
                    .build();
        }

        String action = request.getAction();

        JSONObject propertiesJson = getPropertiesJson(request, action);
        // The event is stamped with the request's creation time rather than the send time, so
        // reports sent late keep their original time.
        Date date = new Date(request.getCreateTimeMillis());
        thinkingAnalyticsSDK.track(action, propertiesJson, date);

        // Code 0 means only that the track call returned. It does not reflect whether the SDK
        // later uploads the event.
        return new StrategyResponse.StrategiesResponseBuilder().code(0).build();
    }

    @Override
    public void trackOther(ThinkingAnalyticsEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1062, new Class[]{ThinkingAnalyticsEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like the user and super-property methods below, a missing SDK turns the call into a
        // warning log, and the event is dropped.
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        thinkingAnalyticsSDK.track(event);
    }

    @Override
    public void userAdd(String property, Number value) {
        if (PatchProxy.proxy(new Object[]{property, value}, this, changeQuickRedirect, false, 1055, new Class[]{String.class, Number.class}, Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // Adds value to the numeric user property named by property.
        thinkingAnalyticsSDK.user_add(property, value);
    }

    @Override
    public void userSet(JSONObject properties) {
        if (PatchProxy.proxy(new Object[]{properties}, this, changeQuickRedirect, false, 1056, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // Overwrites the given user properties.
        thinkingAnalyticsSDK.user_set(properties);
    }

    @Override
    public void userSetOnce(JSONObject properties) {
        if (PatchProxy.proxy(new Object[]{properties}, this, changeQuickRedirect, false, 1057, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // Sets only user properties that do not yet have a value.
        thinkingAnalyticsSDK.user_setOnce(properties);
    }

    @Override
    public void setSuperProperties(JSONObject propertiesJson) {
        if (PatchProxy.proxy(new Object[]{propertiesJson}, this, changeQuickRedirect, false, 1058, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // Adds to the super properties set at init rather than replacing the dynamic tracker.
        thinkingAnalyticsSDK.setSuperProperties(propertiesJson);
    }

    @Override
    public void clearSuperProperties() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // Clears the static super properties, including those set by setSuperProperties at init.
        thinkingAnalyticsSDK.clearSuperProperties();
    }

    @Override
    public void login(String uuid) {
        if (PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 1060, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        // uuid is passed to the SDK unchanged, with no null or empty check here.
        thinkingAnalyticsSDK.login(uuid);
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (thinkingAnalyticsSDK == null) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return;
        }
        thinkingAnalyticsSDK.logout();
    }

    @Override
    public String getDistinctId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Returns an empty string rather than null before init, so callers can use the value
        // directly.
        if (thinkingAnalyticsSDK == null) {
            return "";
        }
        return thinkingAnalyticsSDK.getDistinctId();
    }

    @Override
    public String getPresetProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1064, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (thinkingAnalyticsSDK == null) {
            return "";
        }
        // The SDK's preset properties are serialised with Gson. A null result, like a missing SDK,
        // gives an empty string.
        TDPresetProperties presetProperties = thinkingAnalyticsSDK.getPresetProperties();
        if (presetProperties == null) {
            return "";
        }
        return GsonUtils.toJson(presetProperties);
    }
}
