/*
 * Runs the configuration stage before privacy agreement. It checks manifest and config
 * prerequisites, marks the SDK as initialized, applies an environment override from the manifest,
 * and asks ConfigHelper to fetch the SDK config with itself as the IQ1SdkListener. When
 * onGetConfigFinish arrives, it stores the outcome, notifies init observers, reports the elapsed
 * time, and finally fires the plugin config callback. Failed checks are logged or passed to
 * Q1SDKExceptionManager, but the method itself never returns early because of them.
 */
package com.q1.sdk.core.module.config;

import android.text.TextUtils;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.ConfigHelper;
import com.q1.sdk.core.IQ1SdkListener;
import com.q1.sdk.core.StateManage;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ConfigRequiredBefore extends IRequiredTask implements IQ1SdkListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfigRequiredBefore(ITaskCallback callback) {
        super(callback);
    }

    @Override
    public void onRunning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2910, new Class[0], void.class).isSupported) {
            return;
        }
        checkConfigValid();
    }

    /**
     * Each failed check builds its own ToastCode. A too-high target SDK and a missing Pid are only
     * logged, while a missing SDK config and an empty app id go to the exception manager; none of
     * them returns, so execution always continues to setSdkInit unless a call throws.
     */
    private void checkConfigValid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2911, new Class[0], void.class).isSupported) {
            return;
        }
        // 检测Target Sdk 版本 过高
        if (!isValidTargetSdkVersion()) {
            ToastCode errorCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC,
                    ToastCode.CodeDetailInit.BC_CONFIG_05);
            Q1LogUtils.e(getTag(), errorCode.format());
        }
        // 读取配置信息
        if (CacheFactory.obtainRepository(GameConfigRepository.class).getSdkConfig() == null){
            ToastCode errorCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC,
                    ToastCode.CodeDetailInit.BC_PARAM_01);
            Q1SDKExceptionManager.getInstance().onException(errorCode.format(), getTag());
        }
        if (TextUtils.isEmpty(Q1MetaUtils.appId())) {
            ToastCode errorCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC,
                    ToastCode.CodeDetailInit.BC_CONFIG_04);
            Q1SDKExceptionManager.getInstance().onException(errorCode.format(), getTag());
        }
        if (TextUtils.isEmpty(Q1MetaUtils.getPid())) {
            Q1LogUtils.e(getTag(), "请在AndroidManifest配置Q1_Pid");
        }
        // Reached whatever the outcome of the checks above.
        CacheFactory.obtainRepository(GameConfigRepository.class).setSdkInit(true);
        Q1LogUtils.d(getTag(), "manifest not config Q1_HOST_PRO_URL:" + Q1MetaUtils.hostProUrl());
        //读取配置文件中的环境配置
        int environment = Q1MetaUtils.getEnvironment();
        // A value of -1 leaves the stored environment untouched; any other value, for example 0,
        // overwrites it before the config request starts, so the request and the final log both
        // see the new value.
        if (environment != -1) {
            Q1LogUtils.d(getTag(), "set environment by config in manifest");
            CacheFactory.obtainRepository(GameConfigRepository.class).setEnvironment(environment);
        }
        // Passing this as the listener routes the outcome and the start timestamp back into
        // onGetConfigFinish.
        new ConfigHelper().getConfigForSdkInit(this);
        Q1LogUtils.d(getTag(), "Init succeed, sdk ver:" + AppUtils.getVersion() +
                ", environment: " + CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment());
    }

    @Override
    public void onGetConfigFinish(boolean success, long startTimestamp) {
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false, to fit PatchProxy's
        // Object array.
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Long(startTimestamp)},
                this, changeQuickRedirect, false, 2913, new Class[]{boolean.class, long.class}, void.class).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(DevelopConfigUseCase.class).getDeveloperConfigVersion();
        CacheFactory.obtainRepository(ConfigRepository.class).setConfigFinish(success);
        //通知所有初始化监听的接口本次状态
        StateManage.getInstance().getInitObserver().dispatchInitFinish(success);
        // Elapsed milliseconds since the request started. For example, a start of 1000 and a
        // current time of 1350 gives the string "350", which is stored as the stream cost.
        String time = String.valueOf(System.currentTimeMillis() - startTimestamp);
        InitModuleEntity moduleEntity = new InitModuleEntity("init_config", success,"配置初始化结束",false);
        moduleEntity.setStream_cost(time);
        reportModule("q1SdkInit", moduleEntity);
        // This callback runs last, so by the time it fires, ConfigRepository already holds the
        // outcome and the init observers have been notified.
        CallbackManager.getInstance().onGetConfigCallback(success);
    }

    private boolean isValidTargetSdkVersion() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2912,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The boundary is inclusive: a target SDK of 35 passes, while 36 fails and only triggers
        // the BC_CONFIG_05 log.
        return CacheFactory.obtainRepository(ContextRepository.class).getApplication().
                getApplicationInfo().targetSdkVersion <= 35;
    }
}
