/*
 * Serves as the single shared entry point of the SDK. init stores the game's SdkConfig as an
 * SdkConfigInner in GameConfigRepository, queues the init modules on StateManage and subscribes an
 * observer to the LiveDataBus initFinish channel; that observer reports the total init time and
 * then unregisters itself. The other methods read shared state from CacheFactory repositories and
 * use cases, such as the current Activity, the domain and the forced-update parameters.
 * setActivity ends by calling showUpdateApkDialog(true). That overload decodes the backend update
 * parameters and hands them to the builder overload, which checks the URL and shows the dialog on
 * the UI thread. Each method guarded by PatchProxy.proxy returns early, with the proxy's result
 * where it has one, when the proxy reports the call supported.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.InitEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.entity.SdkConfigInner;
import com.q1.sdk.common.entity.UpdateApkBuilder;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.usecase.EnvironmentUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5FragmentHelper;
import com.q1.sdk.core.module.ad.InitAdModule;
import com.q1.sdk.core.module.config.InitConfigModule;
import com.q1.sdk.core.module.q1.InitQ1Module;
import com.q1.sdk.core.module.thirdsdk.InitThirdModule;
import com.q1.sdk.entity.SdkConfig;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1Sdk {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when the proxy reports a
     * call supported, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wall-clock milliseconds taken by init before configuration; the initFinish observer
     * subtracts it from the finish time to get the init duration.
     */
    private long startTime;
    // 标识SDK是否集成渠道
    private Integer sdkType = null;

    /**
     * Volatile so that the double-checked locking in sharedInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile Q1Sdk sInstance = null;
    /**
     * Plain holder written and read only through setInitEnum and getInitEnum in this class.
     */
    private InitEnum mInitEnum;

    private static boolean isFloatResumeShow = false;

    /**
     * Private, so instances come only from sharedInstance.
     */
    private Q1Sdk() {

    }

    public static Q1Sdk sharedInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2838, new Class[0], Q1Sdk.class);
        if (patchResult.isSupported) {
            return (Q1Sdk) patchResult.result;
        }

        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2840, new Class[0], Q1Tag.class);
        return patchResult.isSupported ? (Q1Tag) patchResult.result : Q1Object.Q1InitObject.getTag();
    }

    public void init(SdkConfig sdkConfig) {
        String initStatus;
        if (PatchProxy.proxy(new Object[]{sdkConfig}, this, changeQuickRedirect, false, 2839, new Class[]{SdkConfig.class}, Void.TYPE).isSupported) {
            return;
        }

        // A repeat call after the repository reports the SDK initialized is reported as Q1_RESTART
        // and returns, so the modules are not queued a second time.
        if (CacheFactory.obtainRepository(GameConfigRepository.class).isSdkInit()) {
            Q1Logger.report(ReportConstants.Q1_RESTART, null, getTag());
            Q1LogUtils.d(getTag(), "Q1SDK has already initialized.");
            return;
        }
        // Taken after the restart check, so a rejected repeat call does not move the start time
        // used by the finish report.
        startTime = System.currentTimeMillis();

        Q1LogUtils.i(getTag(), "Q1sdk.init()");
        // 设置SDK配置
        GameConfigRepository gameConfigRepository = CacheFactory.obtainRepository(GameConfigRepository.class);
        // The public SdkConfig is converted through the SdkConfigInner builder and stored before
        // any module is queued; convertConfig performs the reverse mapping.
        SdkConfigInner sdkConfigInner = new SdkConfigInner();
        sdkConfigInner = sdkConfigInner.builder(sdkConfig);
        gameConfigRepository.setSdkConfig(sdkConfigInner);

        // Four modules are queued in this order: config, third-party, Q1, ad. initTask(false) then
        // starts the queue, and the observer registered below with observeForever receives
        // initFinish without any lifecycle owner.
        StateManage.getInstance().addQueue(new InitConfigModule());

        StateManage.getInstance().addQueue(new InitThirdModule());
        StateManage.getInstance().addQueue(new InitQ1Module());
        StateManage.getInstance().addQueue(new InitAdModule());
        StateManage.getInstance().initTask(false);

        // The start report is sent from here only when the privacy repository answers false to
        // isReportOnStart.
        if (!CacheFactory.obtainRepository(PrivacyRepository.class).isReportOnStart()) {
            ActiveReportHelper.reportOnStart();
        }

        // observ init finish
        LiveDataBus.get().with(BusForeverConstant.Init.initFinish, Boolean.class).observeForever(mInitFinishObserver);
        ConfigRepository mConfigRepository = CacheFactory.obtainRepository(ConfigRepository.class);
        // 当前选择的方案
        initStatus = "当前方案：" + mConfigRepository.getInitConfigEntity().getName();
        Log.i("Q1SDK", initStatus);
    }

    public void onWindowFocusChanged(boolean isFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void openH5Url(String url,boolean isOnActivity,int webviewId) {
        if (PatchProxy.proxy(new Object[]{url, new Byte(isOnActivity ? (byte) 1 : (byte) 0), new Integer(webviewId)}, this, changeQuickRedirect, false, 2846, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The url is passed on unchanged, and the helper opens the H5 fragment on the Activity
        // currently held by ContextRepository.
        Activity context = CacheFactory.obtainRepository(ContextRepository.class).getActivity();

        // 外部web
        String webUrl = url;
        H5FragmentHelper h5Helper = H5FragmentHelper.getInstance();
        h5Helper.openH5Fragment(context, webUrl);
    }

    public InitEnum getInitEnum() {
        return mInitEnum;
    }

    public void setInitEnum(InitEnum mInitEnum) {
        this.mInitEnum = mInitEnum;
    }

    public SdkConfig convertConfig() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2841, new Class[0], SdkConfig.class);
        if (patchResult.isSupported) {
            return (SdkConfig) patchResult.result;
        } else {
            // Round-trips through JSON with GsonUtils, so a field carries over only when its JSON
            // name matches in both classes; a failed parse raises a developer exception through
            // the listener and returns null.
            String json = GsonUtils.toJson(CacheFactory.obtainRepository(GameConfigRepository.class).getSdkConfig());

            try {
                return GsonUtils.toBean(json, SdkConfig.class);
            } catch (Exception exception) {
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("Q1Sdk.convertConfig() " + "确认SdkConfigInner与SdkConfig字段是否相同");
                return null;
            }
        }
    }

    /**
     * Created together with the instance and registered by init; after its first event it logs,
     * reports and removes itself, so later initFinish posts do not reach it.
     */
    private final Observer<Boolean> mInitFinishObserver = new Observer<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Boolean initFinish) {
            if (PatchProxy.proxy(new Object[]{initFinish}, this, changeQuickRedirect, false, 2850, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            Q1LogUtils.i(getTag(), "Q1sdk.init()，initFinish");
            InitModuleEntity entity = new InitModuleEntity("init_finish", true, "sdk所有模块都初始化完成", true);
            // cost holds the finish timestamp, not a duration; for example, a startTime of 1000
            // and a finish at 3500 give a stream_cost and sequenceTime of 2500 ms.
            long cost = System.currentTimeMillis();
            entity.setStream_cost(String.valueOf(cost - startTime));
            String json = GsonUtils.toJson(entity);

            // A JSON failure only prints the stack trace; the end-time report and the
            // unregistering below still run.
            try {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("initStatus", new JSONObject(json));
                Q1Logger.report("q1SdkInit", hashMap, getTag());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 上报时间
            long sequenceTime = cost - startTime;
            InitCoreReportHelper.sharedInstance().reportSdkInitEnd(sequenceTime);

            // 取消注册
            LiveDataBus.get().with(BusForeverConstant.Init.initFinish, Boolean.class).removeObserver(mInitFinishObserver);
        }
    };

    public void setActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2842, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty domain only shows the auth tip dialog with init code BC_CONFIG_03; the
        // forced-update check still runs afterwards.
        String domain = CacheFactory.obtainUseCase(ConfigUseCase.class).getDomain();
        Q1LogUtils.d(getTag(), "setActivity:" + domain);
        if (TextUtils.isEmpty(domain)) {
            ToastCode toastCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_03);
            UIManager.getInstance().show(CommonUIWindow.AuthTipDialog, toastCode.format());
        }
        // true marks this as the SDK's own call, so the dialog appears only when the backend
        // parameters have isSDKShow set.
        showUpdateApkDialog(true);
    }

    /**
     * 设置SDK环境，不支持的代号按0处理
     *
     * @param environmentCode 环境代号
     */
    public void setEnvironment(int environmentCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(environmentCode)}, this, changeQuickRedirect, false, 2845, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only 0, 3 and 4 are kept. For example, 7 becomes 0, and if the stored environment is
        // already 0 the call only logs.
        if (environmentCode != 0
                && environmentCode != 3
                && environmentCode != 4) {
            environmentCode = 0;
        }
        GameConfigRepository gameConfigRepository = CacheFactory.obtainRepository(GameConfigRepository.class);
        if (environmentCode == gameConfigRepository.getEnvironment()) {
            Q1LogUtils.i(getTag(), "setEnvironment() " + "环境代号相同，不进行处理");
        } else {
            // The new code is stored before the environment-change and developer-config use cases
            // run.
            gameConfigRepository.setEnvironment(environmentCode);
            // 环境改变的处理
            CacheFactory.obtainUseCase(EnvironmentUseCase.class).getConfigForEnvironmentChange();
            // 获取开发者配置
            CacheFactory.obtainUseCase(DevelopConfigUseCase.class).getDeveloperConfigVersion();
        }
    }

    /**
     * 判断是否是渠道集成，true表示渠道包，false为直客包
     */
    public boolean isChannelSDK() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2844, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }

        // The class lookup runs at most once per instance: sdkType caches 1 when the channel class
        // loads and 0 when it is not found.
        if (sdkType == null) {
            try {
                Class.forName("com.q1.sdk.channel.ChannelUser");
                sdkType = 1;
            } catch (ClassNotFoundException ne) {
                sdkType = 0;
            }
        }
        if (sdkType == 1) {
            return true;
        }
        return false;
    }

    /**
     * 展示apk更新弹窗
     * @param url       下载地址
     * @param isForceUpdate 是否强制更新
     */
    public void showUpdateApkDialog(String url, String varName, boolean isForceUpdate) {
        if (PatchProxy.proxy(new Object[]{url, varName, new Byte(isForceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2847, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // 获取当前activity
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // The checks and the dialog run on the UI thread; the Runnable captures url, varName and
        // isForceUpdate from the arguments.
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2852, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, "url is null!");
                    return;
                }

                if (url.indexOf(".apk") == -1) {
                    Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, "url connection exception ,please check url type.");
                    return;
                }
                // A fresh builder is filled from the three arguments, because UpdateApkDialog
                // takes a builder rather than separate values.
                UpdateApkBuilder builder = new UpdateApkBuilder();
                builder.setUrl(url);
                builder.setVersionName(varName);
                builder.setMandatoryUpdate(isForceUpdate);

                UIManager.getInstance().show(CommonUIWindow.UpdateApkDialog, builder);
            }
        });
    }

    /**
     * 展示apk更新弹窗
     *
     * @param builder       更新信息
     */
    public void showUpdateApkDialog(final UpdateApkBuilder builder) {
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 2848, new Class[]{UpdateApkBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        // 获取当前activity
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // Same UI-thread checks as the string overload, but the caller's builder is shown
        // unchanged once its URL passes.
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2853, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (TextUtils.isEmpty(builder.getUrl())) {
                    Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, "url is null!");
                    return;
                }

                if (builder.getUrl().indexOf(".apk") == -1) {
                    Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, "url connection exception ,please check url type.");
                    return;
                }

                UIManager.getInstance().show(CommonUIWindow.UpdateApkDialog, builder);
            }
        });
    }

    /**
     * 根据后台配置的强制更新信息展示更新弹窗
     *
     * @param isSdkCall 是否是SDK自己调用
     */
    public void showUpdateApkDialog(boolean isSdkCall) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSdkCall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2843, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "showUpdateApkDialog call:" + isSdkCall);
        // The update parameters come as a JSON string from ConfigUseCase; when they are empty the
        // call ends with a debug log and no dialog.
        String updateParams = CacheFactory.obtainUseCase(ConfigUseCase.class).getAndroidForceUpdateParams();
        if (TextUtils.isEmpty(updateParams)) {
            Q1LogUtils.d(getTag(), "showUpdateApkDialog fail, updateParams is null.");
            return;
        }
        // Game calls (isSdkCall false) always forward to the builder overload, while SDK calls
        // forward only when the decoded builder's isSDKShow is true.
        UpdateApkBuilder builder = GsonUtils.toBean(updateParams, UpdateApkBuilder.class);
        if (!isSdkCall) { // 游戏调用
            Q1LogUtils.d(getTag(), "showUpdateApkDialog suc, 游戏调用，直接展示.");
            Q1Sdk.sharedInstance().showUpdateApkDialog(builder);
        } else {
            if (builder.isSDKShow()) {
                Q1LogUtils.d(getTag(), "showUpdateApkDialog suc, 后台配置SDK接管.");
                Q1Sdk.sharedInstance().showUpdateApkDialog(builder);
            } else {
                Q1LogUtils.d(getTag(), "showUpdateApkDialog fail, 后台未配置SDK接管.");
            }
        }
    }
}
