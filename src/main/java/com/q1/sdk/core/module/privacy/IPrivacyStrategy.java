/*
 * Base for privacy strategies. Subclasses decide whether agreement is required and how to check
 * for it, while this class supplies the shared outcomes. Refusal publishes false on the
 * privacy-state LiveData channel and notifies the plugin callback. Agreement publishes true,
 * stores the agreement, notifies the callback and the init observers, and sends a privacyAgree
 * tracking event to two report targets.
 */
package com.q1.sdk.core.module.privacy;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.StateManage;
import com.q1.sdk.plugin.callback.CallbackManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class IPrivacyStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract boolean shouldAgreePrivacyPolicy();

    public abstract void checkPrivacyPolicy();

    /**
     * Refusal writes nothing to PrivacyRepository, so an agreement stored earlier is left as it
     * is.
     */
    public void onRefused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2918, new Class[0], void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "onRefused PrivacyPolicy:" );
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState).setValue(Boolean.FALSE);
        CallbackManager.getInstance().onAgreePriCallback(false);
    }

    public void onAgreed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2920, new Class[0], void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "onAgreed PrivacyPolicy:" );
        //设置同意隐私协议
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState).setValue(Boolean.TRUE);
        // The agreement is stored before the callbacks and observers run, so any of them reading
        // isAgreePrivacyPolicy already sees true.
        CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(true);
        CallbackManager.getInstance().onAgreePriCallback(true);
        //通知所有隐私同意监听的接口本次状态
        StateManage.getInstance().getInitObserver().dispatchAgreePrivacy(true);
        // The same event goes to both targets, THINKING_SDK and BC_START.
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).
                action("privacyAgree").target(ReportTarget.THINKING_SDK).
                target(ReportTarget.BC_START).track();
    }


    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2919,
                new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1PrivacyObject.getTag();
    }
}
