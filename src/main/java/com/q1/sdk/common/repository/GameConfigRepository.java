/*
 * Holds the settings a game supplies at init. The SdkConfigInner, the init flag and the appId live
 * in the memory store, while the DouYin open id is persisted. getPid and getEnvironment use the
 * SdkConfigInner only after setSdkInit(true) and read manifest meta values through Q1MetaUtils
 * before that. A missing value is reported to an exception handler with a ToastCode init code
 * rather than thrown. setSdkConfig also registers the config's callback with CallbackManager.
 */
package com.q1.sdk.common.repository;

import android.text.TextUtils;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.SdkConfigInner;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GameConfigRepository extends AbsRepository {


    private static final String KEY_PRE = "GameConfigRepository_";
    private static final String TAG = "GameConfigRepository.";
    private static final String M_KEY_SDK_INIT = KEY_PRE + "SdkInit";

    // appId 与 sdkConfig 只存储在内存
    private static final String M_KEY_APP_ID = KEY_PRE + "AppId";
    private static final String M_KEY_SDK_CONFIG_INNER = KEY_PRE + "SdkConfigInner";
    /**
     * Unlike the other keys in this class, this one goes to the persisted store, so the open id
     * survives restarts.
     */
    private static final String SP_KEY_DOUYIN_SDK_OPEN_ID = KEY_PRE + "SDKOpenId";

    public static ChangeQuickRedirect changeQuickRedirect;


    public SdkConfigInner getSdkConfig() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1169, new Class[0], SdkConfigInner.class);
        if (patchResult.isSupported) {
            return (SdkConfigInner) patchResult.result;
        }
        // When nothing is stored, a fresh unsaved SdkConfigInner is returned and
        // SET_INIT_PARAM_ERROR is reported on every such call. Changes to that object are kept
        // only if it is then passed to setSdkConfig.
        SdkConfigInner sdkConfigInner = Q1CacheUtils.getMemoryData(M_KEY_SDK_CONFIG_INNER, SdkConfigInner.class);
        if (sdkConfigInner == null) {
            sdkConfigInner = new SdkConfigInner();
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_PARAM_01);
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.SET_INIT_PARAM_ERROR, code.format());
        }
        return sdkConfigInner;
    }

    public void setSdkConfig(SdkConfigInner sdkConfig) {
        if (PatchProxy.proxy(new Object[]{sdkConfig}, this, changeQuickRedirect, false, 1168, new Class[]{SdkConfigInner.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sdkConfig == null) {
            // A null config is reported through Q1SDKExceptionManager rather than the listener,
            // and nothing is stored.
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_PARAM_01);
            Q1SDKExceptionManager.getInstance().onException(code.format(), getTag());
            return;
        }
        // The config must be stored first, because addQ1Callback reads it back through
        // getSdkConfig. Reversed, the callback would be set on a throwaway default.
        Q1CacheUtils.setMemoryData(M_KEY_SDK_CONFIG_INNER, sdkConfig);
        addQ1Callback(sdkConfig.getCallback());
    }

    public boolean isSdkInit() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1167, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Boolean sdkInit = Q1CacheUtils.getMemoryData(M_KEY_SDK_INIT, Boolean.class);
        // The flag reads as false until setSdkInit(true), which keeps getPid and getEnvironment on
        // the manifest values.
        return sdkInit != null && sdkInit;
    }

    public void setSdkInit(boolean sdkInit) {
        if (PatchProxy.proxy(new Object[]{new Byte(sdkInit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1166, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(M_KEY_SDK_INIT, sdkInit);
    }

    public String getPid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (!isSdkInit()) {
            // Before init, the pid comes only from the manifest.
            return getMetaPid();
        } else {
            int pid = getSdkConfig().getPid();
            // A pid of -1 means the game left it unset. For example, pid 1001 returns "1001",
            // while -1 falls back to getMetaPid().
            return pid != -1 ? String.valueOf(pid) : getMetaPid();
        }
    }

    public String getAppId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // After the first lookup the appId is served from memory. An empty manifest value is
        // stored too, but being empty it causes a new lookup and error report on the next call.
        String appId = Q1CacheUtils.getMemoryData(M_KEY_APP_ID, String.class);
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        } else {
            appId = getMetaAppId();
            Q1CacheUtils.setMemoryData(M_KEY_APP_ID, appId);
            return appId;
        }
    }

    public int getEnvironment() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (!isSdkInit()) {
            return getMetaEnvironment();
        } else {
            // After init, the config's value is returned as is, without the -1 to 0 mapping that
            // getMetaEnvironment applies.
            return getSdkConfig().getEnvironment();
        }
    }

    public void setEnvironment(int environment) {
        if (PatchProxy.proxy(new Object[]{new Integer(environment)}, this, changeQuickRedirect, false, 1172, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The new value is broadcast first, then written into the current config. That config is
        // stored back through setSdkConfig, which also runs addQ1Callback on its callback again.
        LiveDataBus.get().with(BusForeverConstant.Config.enviroment, Integer.class).postValue(environment);
        SdkConfigInner sdkConfig = getSdkConfig();
        sdkConfig.setEnvironment(environment);
        setSdkConfig(sdkConfig);
    }

    public boolean isDebugEnvironment() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Boolean.TYPE);
        // 环境值 4 表示调试环境
        return patchResult.isSupported ? ((Boolean) patchResult.result).booleanValue() : getEnvironment() == 4;
    }

    public String getDouYinSdkOpenId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1181, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String douyinOpenId = Q1CacheUtils.getSPreferencesData(SP_KEY_DOUYIN_SDK_OPEN_ID, String.class);
        // A missing or empty open id is returned as "".
        return TextUtils.isEmpty(douyinOpenId) ? "" : douyinOpenId;
    }

    public void setDouYinSdkOpenId(String sdkOpenId) {
        if (PatchProxy.proxy(new Object[]{sdkOpenId}, this, changeQuickRedirect, false, 1180, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_DOUYIN_SDK_OPEN_ID, sdkOpenId);
    }


    // region q1 callback

    public Q1Callback getQ1Callback() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], Q1Callback.class);
        // The callback is read from the current config. With no config stored, getSdkConfig
        // reports an error and the default config's callback is returned.
        return patchResult.isSupported ? (Q1Callback) patchResult.result : getSdkConfig().getCallback();
    }

    public void addQ1Callback(Q1Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1177, new Class[]{Q1Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            // A null callback is reported as Q1_CALLBACK_ERROR and is neither stored nor
            // registered.
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_PARAM_03);
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.Q1_CALLBACK_ERROR, code.format());
            return;
        }
        // The callback is set on the stored config and also registered with CallbackManager, so
        // both lookups see it.
        getSdkConfig().setCallback(callback);
        CallbackManager.getInstance().registerCallback(callback);
    }

    // endregion


    /*******
     ****
     ** meta related for init sdkConfig
     ****
     *******/

    private int getMetaEnvironment() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1174, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int environment = Q1MetaUtils.getEnvironment();
        // -1 from the manifest means absent and becomes 0. For example, a meta value of 4 returns
        // 4, while -1 returns 0.
        return environment != -1 ? environment : 0;
    }

    private String getMetaPid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String pid = Q1MetaUtils.getPid();
        // An empty pid is reported as PID_ERROR but still returned, so callers can receive null or
        // "".
        if (TextUtils.isEmpty(pid)) {
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_PARAM_02);
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PID_ERROR, code.format());
        }
        return pid;
    }

    private String getMetaAppId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1178, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String appId = Q1MetaUtils.appId();
        // An empty appId is reported with BC_CONFIG_04 under PID_ERROR and is still returned.
        if (TextUtils.isEmpty(appId)) {
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_04);
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PID_ERROR, code.format());
        }
        return appId;
    }
}
