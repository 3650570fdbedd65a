/*
 * Default privacy strategy. Agreement is required only when config says the policy must be shown
 * and the user has not agreed yet. checkPrivacyPolicy also treats a protocol version update as a
 * reason to ask again. When a dialog is needed, it is posted onto the current activity's window,
 * and its buttons route back through PrivacyContext; otherwise the strategy agrees automatically
 * and turns off the channel privacy.
 */
package com.q1.sdk.core.module.privacy;

import android.app.Activity;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.InitUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SDKPrivacyStrategy extends IPrivacyStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldAgreePrivacyPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2929,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        //是否同意隐私协议
        boolean isAgree = CacheFactory.obtainRepository(PrivacyRepository.class).
                isAgreePrivacyPolicy();
        boolean isNeed = CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN,"isAgreePrivacyPolicy:" + isAgree + ",needShow;" + isNeed);
        // Example: need true and agreed false gives true; need false gives false whatever the
        // stored agreement is.
        return isNeed && !isAgree;
    }


    private void showPrivacyPolicy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], void.class).isSupported) {
            return;
        }
        // With no current activity, an error is shown and reported, and neither onAgreed nor
        // onRefused is called, so the privacy outcome stays unresolved.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        if (activity == null) {
            ToastCode errorCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC,
                    ToastCode.CodeDetailInit.BC_PARAM_01);
            //提示Toast，上报Error
            Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorCode);
            CacheFactory.obtainUseCase(InitUseCase.class).reportInitError(errorCode.errorCode, errorCode.errorMsg);
            return;
        }
        // View.post queues the dialog to run on the main thread, so this method does not have to
        // be called from it.
        activity.getWindow().getDecorView().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2931, new Class[0], void.class).isSupported) {
                    return;
                }
                //展示隐私协议小窗口
                UIManager.getInstance().show(CommonUIWindow.PrivacyPolicyDialog, new PrivacyPolicyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAgreed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], void.class).isSupported) {
                            return;
                        }
                        // Both buttons go through PrivacyContext, which builds a strategy from the
                        // current privacy type instead of reusing this instance.
                        PrivacyContext.getInstance().onAgreed();
                    }

                    @Override
                    public void onRefused() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], void.class).isSupported) {
                            return;
                        }
                        PrivacyContext.getInstance().onRefused();
                    }
                }, 0);
            }
        });

    }

    @Override
    public void checkPrivacyPolicy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2928, new Class[0], void.class).isSupported) {
            return;
        }
        boolean isNeed = CacheFactory.obtainUseCase(ConfigUseCase.class).
                needShowPrivacyPolicy();
        boolean isAgree = CacheFactory.obtainRepository(PrivacyRepository.class).
                isAgreePrivacyPolicy();
        boolean isUpdate = CacheFactory.obtainRepository(PrivacyRepository.class).isProtocolVersionUpdate();
        // Example: need true, agreed true and updated true shows the dialog again; need false
        // skips the dialog whatever the other two flags are.
        if (isNeed && (!isAgree || isUpdate)) {
            showPrivacyPolicy();
        } else {
            // The automatic path runs the full base agreement: it stores the agreement, fires the
            // callbacks and observers, and sends the tracking event.
            onAgreed();
            // The channel privacy flag is written only on the path without a dialog, because this
            // class does not override onAgreed or onRefused.
            CacheFactory.obtainRepository(PrivacyRepository.class).setShowChannelPrivacy(false);
        }
    }
}
