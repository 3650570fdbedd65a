/*
 * Sets up the reporting library. getBcReportConfig builds a base builder with the debug flag, API
 * version, app key, pid and the BC user and start strategies, and reportBcInit and reportInit each
 * extend it with an interceptor chain, retry settings and Thinking strategies before passing it to
 * ReportApi.init. The first build also registers a forever observer on the environment bus key,
 * which rewrites the app key and debug flag in the reporter library's config. onCreate sends a
 * Thinking first-device event whose body comes from getPublicParams, and getThinkingUrl and
 * getThinkingApiUrl compose the Thinking endpoints from the manifest host.
 */
package com.q1.sdk.common.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDFirstEvent;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.sdk.utils.TimeUtils;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.report.attributes.ThinkingAttributesBuilder;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.report.interceptor.bc.BCActionDispatchInterceptor;
import com.q1.sdk.common.report.interceptor.bc.BCCloudDispatchInterceptor;
import com.q1.sdk.common.report.interceptor.bc.BCParameterInterceptor;
import com.q1.sdk.common.report.interceptor.bc.BCPublicInterceptor;
import com.q1.sdk.common.report.interceptor.bc.BCPublicMainThreadInterceptor;
import com.q1.sdk.common.report.interceptor.bc.CoolingReportInterceptor;
import com.q1.sdk.common.report.interceptor.channel.ChannelReportInterceptor;
import com.q1.sdk.common.report.interceptor.thinking.FormatCheckInterceptor;
import com.q1.sdk.common.report.interceptor.thinking.ThinkingCloudDispatchInterceptor;
import com.q1.sdk.common.report.interceptor.thinking.ThinkingReportInterceptor;
import com.q1.sdk.common.report.strategy.bc.BCStartReportStrategy;
import com.q1.sdk.common.report.strategy.bc.BCUserReportStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingGameApiStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingGameStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingSDKApiStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingSDKStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingStrategy;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.report.InitConfig;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * @Description : 描述：上报管理类
 */
public class ReportManager {
    /**
     * Singleton that builds the report pipeline configs and supplies the shared Thinking URLs and
     * public parameters. Every non-trivial method first asks PatchProxy; when it reports
     * isSupported, its result is used and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 当前上报接口最新版本
     */
    private static final int API_VER = 2;
    /**
     * 数数上报地址前缀
     */
    private static final String mThinking = "https://data.";

    /**
     * 环境配置监听是否已注册
     */
    private boolean mConfigObserverRegistered;

    public static ReportManager getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 877, new Class[]{}, ReportManager.class);
        if (patchResult.isSupported) {
            return (ReportManager) patchResult.result;
        }
        // Holder idiom: REPORT_MANAGER is created when ReportManagerHandler is first initialized,
        // which happens on the first call that reaches this line, and JVM class initialization
        // makes that creation happen once.
        return ReportManagerHandler.REPORT_MANAGER;
    }

    /**************************************************************** 静态内部类实现单例*************************************************************/

    public static final class ReportManagerHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The only instance, so mConfigObserverRegistered is shared by every caller of
         * getInstance.
         */
        private static final ReportManager REPORT_MANAGER = new ReportManager();

        private ReportManagerHandler() {}
    }

    /******************************************************************** init ********************************************************************/

    private void initConfigObserver() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 871, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // observeForever is never removed here. This method runs on every getBcReportConfig, but
        // the observer is registered only on the first call.
        if (mConfigObserverRegistered) {
            return;
        }
        // The flag is set before observeForever is called, so a later call returns early even if
        // registration below throws.
        mConfigObserverRegistered = true;
        // The Integer value is ignored; each change re-reads the current app key and debug
        // environment flag and writes them into the reporter library's config.
        LiveDataBus.get().with(BusForeverConstant.Config.enviroment, Integer.class).observeForever(new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Integer value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 879, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Fully qualified because this package has its own ReportRepository class, which
                // would otherwise be the one resolved by the simple name.
                com.q1.common.reporter.ReportRepository.getInstance().getConfig().setAppKey(Q1MetaUtils.appKey());
                com.q1.common.reporter.ReportRepository.getInstance().getConfig().setDebug(CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment());
            }
        });
    }


    /******************************************************************** action ********************************************************************/

    /**
     * 冰川上报初始化框架，生命周期上报
     */
    public void reportBcInit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 867, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // May be a bare builder if the BC report host is empty; the chain below is still added and
        // ReportApi.init still runs.
        ReportConfig.ReportConfigBuilder builder = getBcReportConfig();
        // Unlike reportInit, this chain has no ThinkingCloudDispatchInterceptor or
        // BCCloudDispatchInterceptor, and it adds the Thinking API strategies instead of the SDK
        // and game Thinking strategies built from a Context.
        builder.isRetry(true)//是否需要重试框架
                .isUsingBlack(true)//是否需要黑名单策略
                .isUsingWhite(true)//是否需要白名单策略
                .addInterceptor(new CoolingReportInterceptor())//冷却策略拦截器
                .addInterceptor(new BCPublicInterceptor())//公共参数拦截器
                .addInterceptor(new BCParameterInterceptor())//参数处理
                .addInterceptor(new BCActionDispatchInterceptor())//ACTION代理，用于模拟统一上报只是需要继续主动上报的操作
                .addInterceptor(new FormatCheckInterceptor())//检查上报格式拦截器，用于检查上报格式
                .addInterceptor(new ThinkingReportInterceptor())//数数上报拦截器
                .addInterceptor(new ChannelReportInterceptor())//渠道上报拦截器
                .addInterceptor(new BCPublicMainThreadInterceptor())//单独处理数数、渠道等其他逻辑
                .addStrategies(new ThinkingSDKApiStrategy())//数数 Api 上报策略
                .addStrategies(new ThinkingGameApiStrategy())//数数 Api 上报策略
                .retryCount(com.q1.common.reporter.ReportConstants.DEFAULT_RETRY_COUNT)//单条上报失败重试次数
                .retryIntervalMillis(com.q1.common.reporter.ReportConstants.DEFAULT_RETRY_INTERVAL_MILLIS);//单条上报失败重试间隔时间
        // This build is what ReportApi receives, so every interceptor and strategy must be added
        // before this line.
        ReportApi.init(builder.build());
    }

    /**
     * 冰川上报初始化框架
     */
    public void reportInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 868, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ReportConfig.ReportConfigBuilder builder = getBcReportConfig();
        // The SDK Thinking strategy is always added; the game one only when the manifest supplies
        // a Thinking app id.
        builder.addStrategies(initSDKThinking(context));
        // An empty or missing manifest value only logs a warning, and initialization continues
        // with the SDK strategy alone.
        if (TextUtils.isEmpty(Q1MetaUtils.thinkingAppId())) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "游戏没有在Manifest中配置数数APPID");
        } else {
            builder.addStrategies(initGameThinking(context));
        }
        // The two cloud dispatch interceptors sit after parameter handling and before action
        // dispatch and format checking, in the order they are added here.
        builder.isRetry(true)//是否需要重试框架
                .isUsingBlack(true)//是否需要黑名单策略
                .isUsingWhite(true)//是否需要白名单策略
                .addInterceptor(new CoolingReportInterceptor())//冷却策略拦截器
                .addInterceptor(new BCPublicInterceptor())//公共参数拦截器
                .addInterceptor(new BCParameterInterceptor())//参数处理
                .addInterceptor(new ThinkingCloudDispatchInterceptor())//用于处理云控数数上报开关
                .addInterceptor(new BCCloudDispatchInterceptor())//用于处理云控Action开关
                .addInterceptor(new BCActionDispatchInterceptor())//ACTION代理，用于模拟统一上报只是需要继续主动上报的操作
                .addInterceptor(new FormatCheckInterceptor())//检查上报格式拦截器，用于检查上报格式
                .addInterceptor(new ThinkingReportInterceptor())//数数上报拦截器
                .addInterceptor(new ChannelReportInterceptor())//渠道上报拦截器
                .addInterceptor(new BCPublicMainThreadInterceptor())//单独处理数数、渠道等其他逻辑
                .retryCount(com.q1.common.reporter.ReportConstants.DEFAULT_RETRY_COUNT)//单条上报失败重试次数
                .retryIntervalMillis(com.q1.common.reporter.ReportConstants.DEFAULT_RETRY_INTERVAL_MILLIS);//单条上报失败重试间隔时间
        ReportApi.init(builder.build());
    }

    /**
     * 第一次启动游戏后的上报
     */
    public void onCreate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 869, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The event body is the current public parameter map turned into a JSONObject, so its
            // values are those at the moment onCreate runs.
            TDFirstEvent event = new TDFirstEvent(ReportConstants.Q1_FIRST_DEVICE_ADD, new JSONObject(getInstance().getPublicParams()));

            // Keys the first-event check to the device UUID from DeviceUseCase, which
            // getPublicParams does not use (it reads DeviceRepository).
            event.setFirstCheckId(CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid());
            // Set-once keeps the first value and plain set overwrites it. If a device first
            // reports pid A and later pid B, PID stays A while LATEST_PID becomes B. The IP
            // address is refreshed on every call.
            thinkingAttributesBuilder()
                    .setUserSetOnce(ReportConstants.DEVICE_ID, CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid())
                    .setUserSetOnce(ReportConstants.PID, CacheFactory.obtainRepository(GameConfigRepository.class).getPid())
                    .setUserSet(ReportConstants.LATEST_PID, CacheFactory.obtainRepository(GameConfigRepository.class).getPid())
                    .setUserSet(ReportConstants.LAST_IPAddress, Q1Utils.getIpAddress(true))
                    .setEvent(event)
                    .addThinking(ReportTarget.THINKING_SDK)//此方法调用一次即可
                    .trackOther()//其他上报可多次调用
                    .userSet()
                    .userSetOnce();
        } catch (Exception | Error e) {
            // Errors are caught as well as exceptions, so a failure inside the Thinking library
            // here only logs a warning instead of ending onCreate.
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "数数属性上报错误：" + e.toString());
        }

    }

    /**
     * 冰川上报公共参数配置，不要设置action属性
     */
    private ReportConfig.ReportConfigBuilder getBcReportConfig() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 870, new Class[]{}, ReportConfig.ReportConfigBuilder.class);
        if (patchResult.isSupported) {
            return (ReportConfig.ReportConfigBuilder) patchResult.result;
        }
        // Runs on every build; the observer itself is registered only once.
        initConfigObserver();
        // A fresh builder on each call, so reportBcInit and reportInit never share interceptor or
        // strategy lists.
        ReportConfig.ReportConfigBuilder builder = new ReportConfig.ReportConfigBuilder();
        String reportUrl = Router.getBcReportHostUrl();
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "reportAppData bcReportHost:" + reportUrl);
        // With no host, an unknown-exception callback fires and the builder is returned without
        // the debug flag, API version, app key, pid or BC strategies.
        if (TextUtils.isEmpty(reportUrl)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.ReportModule.BC, "冰川上报初始化，上报地址不能为空");
            return builder;
        }
        // API_VER is 2. The pid comes from Q1MetaUtils here, whereas getPublicParams reads
        // Q1Utils.getPid and onCreate reads GameConfigRepository.
        builder.isDebug(CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment())
                .apiVersion(API_VER)
                .appKey(Q1MetaUtils.appKey())
                .pid(Q1MetaUtils.getPid())
                .addStrategies(new BCUserReportStrategy())
                .addStrategies(new BCStartReportStrategy());
        return builder;
    }

    /**
     * SDK数数配置初始化
     */
    private ThinkingStrategy initSDKThinking(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 872, new Class[]{Context.class}, ThinkingStrategy.class);
        if (patchResult.isSupported) {
            return (ThinkingStrategy) patchResult.result;
        }
        InitConfig initConfig = new InitConfig();
        // The SDK strategy uses this fixed app id literal, while initGameThinking takes the id
        // from the manifest; both post to the same Thinking URL.
        initConfig.appId = "YOUR_THINKING_APP_ID";
        initConfig.serverUrl = getThinkingUrl();
        return new ThinkingSDKStrategy(context, initConfig);
    }

    /**
     * 游戏数数配置初始化
     */
    private ThinkingStrategy initGameThinking(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 873, new Class[]{Context.class}, ThinkingStrategy.class);
        if (patchResult.isSupported) {
            return (ThinkingStrategy) patchResult.result;
        }
        InitConfig initConfig = new InitConfig();
        initConfig.appId = Q1MetaUtils.thinkingAppId();
        initConfig.serverUrl = getThinkingUrl();
        // Only reached when reportInit has seen a non-empty thinkingAppId, so appId is non-empty
        // here.
        return new ThinkingGameStrategy(context, initConfig);
    }

    /**
     * 获取数数域名
     */
    public String getThinkingUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 874, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Log.i("Q1SDK", "getThinkingUrl: " + (mThinking + Q1MetaUtils.thinkingHost()));
        Log.i("Q1SDK", "thinkingAppId: " + Q1MetaUtils.thinkingAppId());
        return mThinking + Q1MetaUtils.thinkingHost();
    }

    /**
     * 获取数数api上报地址
     */
    public String getThinkingApiUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 875, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getThinkingUrl() + "/sync_json";
    }

    /**
     * 数数上报使用属性创建对象
     */
    public ThinkingAttributesBuilder thinkingAttributesBuilder() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 876, new Class[]{}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        // A new builder per call, so attribute sets from separate callers never mix.
        return new ThinkingAttributesBuilder();
    }

    /**
     * 获取公共参数
     */
    public Map<String, Object> getPublicParams() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 878, new Class[]{}, Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        // A new map built on each call, so time, role, user and IP values reflect the moment of
        // the call; it always holds the same fourteen keys, whose values may be whatever the
        // sources return, including empty ones.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", Q1Utils.getAppId());
        map.put("pid", Q1Utils.getPid());
        map.put("packageName", Q1Utils.getPackName());
        map.put("sdkVer", AppUtils.getVersion());
        map.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        map.put("IPAddress", Q1Utils.getIpAddress(true));
        map.put("localTime", TimeUtils.currentTime());
        map.put("roleId", GameDataManager.getInstance().getRoleId());
        map.put("roleName", GameDataManager.getInstance().getRoleName());
        map.put("roleLevel", GameDataManager.getInstance().getRoleLevel());
        map.put("serverid", GameDataManager.getInstance().getServerId());
        // The OrEmpty getter is used so that a missing user id does not become a null value in the
        // map.
        map.put("userid", UserData.getInstance().getUserIdOrEmpty());
        map.put("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());
        map.put("sdkType", "Android");
        return map;
    }
}
