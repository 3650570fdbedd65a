/*
 * Chooses, once at construction, how a password change is carried out and how its flow ends, then
 * forwards calls to those choices. The flow strategy depends on whether UserCenterRepository
 * reports the user center as shown, and the update strategy depends on the account type held by
 * LoginContext. exit, cancel and complete go to the flow strategy and update goes to the update
 * strategy. A call that meets a null strategy logs an error and does nothing.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.event.login.PasswordEvents;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.repository.UserCenterRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UpdatePwdDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are fixed by the constructor, so later changes to the user-center flag or the
     * account type do not affect an existing dispatcher.
     */
    private PwdFlowStrategy flowStrategy;
    private PwdUpdateStrategy updateStrategy;

    public UpdatePwdDispatcher() {
        if (CacheFactory.obtainRepository(UserCenterRepository.class).isShowUserCenter()) {
            flowStrategy = new ExitFlowStrategy();
        } else {
            flowStrategy = new BindPhoneFlowStrategy();
        }

        // A null type, or any enum value without a case below, leaves updateStrategy null, and
        // update will then only log.
        PasswordEvents.PasswordChangeEvent type = LoginContext.getInstance().getAccountType();
        if (type != null) {
            switch (type) {
                case UPDATE_OLD_PASS:
                    updateStrategy = new UpdateOldPassStrategy();
                    break;
                case BIND_CHANGE_PASS:
                    updateStrategy = new BindChangePassStrategy();
                    break;
                case UPDATE_CAPTCHA_FIND_PASS:
                    updateStrategy = new CaptchaFindPassStrategy();
                    break;
            }
        }

    }

    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], void.class).isSupported) {
            return;
        }
        if (flowStrategy == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "IUpgradeStrategy 实例化异常");
            return;
        }
        flowStrategy.exitFlow();
    }

    public void update(String oldPass, String password, String rePassword, String code, InputCallback callback) {
        if (PatchProxy.proxy(new Object[]{oldPass, password, rePassword, code, callback}, this, changeQuickRedirect, false, 1839,
                new Class[]{String.class, String.class, String.class, String.class, InputCallback.class},
                void.class).isSupported) {
            return;
        }
        // With no account type in LoginContext, this branch logs the error and returns, so
        // callback is never invoked.
        if (updateStrategy == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "IUpgradeStrategy 实例化异常");
            return;
        }
        updateStrategy.update(oldPass, password, rePassword, code, callback);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], void.class).isSupported) {
            return;
        }
        if (flowStrategy == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "IUpgradeStrategy 实例化异常");
            return;
        }
        flowStrategy.cancelFlow();
    }

    public void complete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1838, new Class[0], void.class).isSupported) {
            return;
        }
        if (flowStrategy == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "IUpgradeStrategy 实例化异常");
            return;
        }
        flowStrategy.completeFlow();
    }


}
