/*
 * Connects SDK start-up events on LiveDataBus channels to their handlers. The constructor
 * registers permanent observers: a finished app-settings post runs the privacy-policy check; an
 * agree-privacy post reports init, checks the clipboard and starts the after-consent tasks in
 * StateManage; a userLogin check event closes the QR-code effect and hides the age prompt. The
 * dispatch methods only post values to these channels, and a static method lets a caller receive
 * the privacy state once.
 */
package com.q1.sdk.core.module;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.usecase.AdInfoUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.StateManage;
import com.q1.sdk.core.module.privacy.PrivacyContext;
import com.q1.sdk.pop.strategy.AgeStrategySign;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * InitObserver
 *
 * 用于监听和分发sdk初始化相关事件
 */

public class InitObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every instance adds its own set of forever observers and none are removed here, so building
     * this class twice makes each event handled twice.
     */
    public InitObserver() {
        initFinishObserver();
        agreePrivacyObserver();
    }

    /**
     * 初始化结束分发
     *
     * @param initResult true:成功 false：失败
     */
    public void dispatchInitFinish(boolean initResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(initResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2894, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        LiveDataBus.get().with(BusForeverConstant.Init.appSettingFinish, Boolean.class).postValue(initResult);
    }

    /**
     * 同意隐私合规分发
     *
     * @param hasAgreePrivacy true
     */
    public void dispatchAgreePrivacy(boolean hasAgreePrivacy) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(hasAgreePrivacy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2895, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Delivered to the agreePrivacy observer that the constructor registers.
        LiveDataBus.get().with(BusForeverConstant.Init.agreePrivacy, Boolean.class).postValue(hasAgreePrivacy);
    }

    /**
     * 注册黏性监听同意隐私状态回调，收到一次后移除监听
     *
     * @param callback 隐私状态回调
     */
    public static void registerPrivacyStateObserverSticky(Q1Callback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 2897, new Class[]{Q1Callback.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // A null callback registers nothing.
        if (callback == null) {
            return;
        }
        // Being sticky, a privacy state posted before this registration is meant to reach the
        // observer as well; because the observer removes itself after its first value, the
        // callback fires at most once per registration.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).observeStickyForever(new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean result) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2900, new Class[]{Boolean.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.d("observeStickyForever信息：" + result);
                callback.onAgreePriCallback(result);
                // An anonymous class is used so that this refers to the observer itself, which
                // lets it remove itself from the channel.
                LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).removeObserver(this);
            }
        });
    }

    /**
     * U8适配器初始化结束分发
     *
     * @param result true:成功 false：失败
     */
    public void dispatchInitU8Finish(boolean result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2896, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // This class registers no observer on initU8Finish; here the value is only posted.
        LiveDataBus.get().with(BusForeverConstant.Init.initU8Finish, Boolean.class).postValue(result);
    }

    /**
     * 监听同意隐私合规，合规之后执行之前的初始化任务
     */
    private void agreePrivacyObserver() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2898, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The posted consent value is not read: every post, even false, sends the init report,
        // checks the clipboard and then calls StateManage.initTask(true), in that order, and each
        // further post repeats all three.
        LiveDataBus.get().with(BusForeverConstant.Init.agreePrivacy, Boolean.class).observeForever(new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean agreePrivacy) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{agreePrivacy}, this, changeQuickRedirect, false, 2902, new Class[]{Boolean.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                //初始化action上报
                ReportManager.getInstance().reportInit(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());
                //检查剪切板
                CacheFactory.obtainUseCase(AdInfoUseCase.class).checkClipboard();
                //启动初始化任务
                StateManage.getInstance().initTask(true);
            }
        });
    }

    /**
     * 初始化结束监听
     */
    private void initFinishObserver() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2899, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        //全量配置拉取完成
        LiveDataBus.get().with(BusForeverConstant.Init.appSettingFinish, Boolean.class).observeForever(new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean aBoolean) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 2904, new Class[]{Boolean.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                //是否打开隐私政策
                PrivacyContext.getInstance().checkPrivacyPolicy();
            }
        });
        //监听登录
        LiveDataBus.get().with(BusForeverConstant.Report.checkEvent, ReportRequest.class).observeForever(new Observer<ReportRequest>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(ReportRequest reportRequest) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportRequest}, this, changeQuickRedirect, false, 2906, new Class[]{ReportRequest.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // The null and empty checks come first because switching on a null String would
                // throw NullPointerException.
                if (null == reportRequest || TextUtils.isEmpty(reportRequest.getAction())) {
                    Q1LogUtils.w(Q1Tag.Q1_REPORT, "UserReceiver[checkEvent] return, result is null.");
                    return;
                }
                String action = reportRequest.getAction();
                // Only the exact action "userLogin" is handled; any other action falls to default
                // and does nothing.
                switch (action) {
                    case "userLogin": {
                        //关闭扫码交易
                        PopBizUtils.closeQrCodeEffect();
                        //隐藏防沉迷
                        new AgeStrategySign().hideAge();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

    }
}
