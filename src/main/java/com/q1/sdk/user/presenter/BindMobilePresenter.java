/*
 * Handles the bind-mobile page. sendVerifyCode asks CaptchaUseCase for a code for the phone and
 * logs the result. When the use case calls onValidateFailed, it posts two LiveDataBus events,
 * records the send time and shows UserPages.C. skipBindPhone picks one of two exits based on the
 * bind-mobile state from ConfigUseCase. Validation results are logged through the static
 * reportFromCallback, which forwards to the private reportWithCode on the given presenter. Each
 * method with a body yields to PatchProxy first when a patch supports it.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.contract.VerifyCodeContract;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.impl.VerifyCodeModelImpl;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.ui.pwd.strategy.UpdatePwdDispatcher;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.HashMap;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for binding a mobile number. It sends a code to the phone and, in skipBindPhone,
 * either restarts login or cancels the password dispatcher depending on the bind-mobile state.
 */
public class BindMobilePresenter extends BasePresenter implements VerifyCodeContract.VerifyCodePresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the shared properties map from message and code, adds codeNumber under CODE_NUMBER,
     * and logs it under the given event with this presenter's tag.
     */
    private void reportWithCode(String event, String message, int code, String codeNumber) {
        if (PatchProxy.proxy(new Object[]{event, message, new Integer(code), codeNumber}, this, changeQuickRedirect, false, 785, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> propertiesMap = ReportUtils.getPropertiesMap(message, code);
        propertiesMap.put(ReportConstants.CODE_NUMBER, codeNumber);
        Q1Logger.report(event, propertiesMap, getTag());
    }

    /**
     * Returns a new VerifyCodeModelImpl on each call unless a patch supplies a model.
     */
    public VerifyCodeContract.VerifyCodeModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], VerifyCodeContract.VerifyCodeModel.class);
        if (result.isSupported) {
            return (VerifyCodeContract.VerifyCodeModel) result.result;
        }
        return new VerifyCodeModelImpl();
    }

    /**
     * Config data is ignored.
     */
    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], IBaseModel.class);
        if (result.isSupported) {
            return (IBaseModel) result.result;
        }
        // The model comes straight from createModel, so both methods must be patched consistently.
        return createModel();
    }

    @Override
    public void sendVerifyCode(final String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 784, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes 5 as the scene argument. Results arrive through the ValidateCallback below;
        // onValidateStart and onMessage are left empty, so only onValidated and onValidateFailed
        // react.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptchaForScene(phone, 5, new ValidateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onValidateStart() {
            }

            @Override
            public void onValidated(boolean success, String message, int code, String codeNumber) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message, new Integer(code), codeNumber}, this, changeQuickRedirect, false, 790, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // success only picks the event name; message, code and codeNumber are reported
                // unchanged in both branches.
                if (success) {
                    BindMobilePresenter bindMobilePresenter = BindMobilePresenter.this;
                    reportFromCallback(bindMobilePresenter, ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, message, code, codeNumber);
                } else {
                    BindMobilePresenter bindMobilePresenter2 = BindMobilePresenter.this;
                    reportFromCallback(bindMobilePresenter2, ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, message, code, codeNumber);
                }
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onValidateFailed(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 789, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both countdown events are set to TRUE before the send time is recorded for this
                // phone with 2. Only after that is UserPages.C shown with TRUE.
                LiveDataBus.get().with(UserFlowEvents.CountdownStatusEvent.sendStatus, Boolean.class).setValue(Boolean.TRUE);
                LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class).setValue(Boolean.TRUE);
                SmsCodeHelper.recordSendTime(phone, 2);
                UIManager.getInstance().show(UserPages.C, Boolean.TRUE);
            }
        });
    }

    @Override
    public void skipBindPhone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the bind-mobile state equals 3, the privacy-check flag is cleared, stored user info
        // is dropped and login starts with no source types. The return keeps the dispatcher cancel
        // below from also running. Any other state only cancels a new UpdatePwdDispatcher.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getBindMobileState() == 3) {
            CacheFactory.obtainRepository(AddictionRepository.class).setCheckedPrivacy(false);
            CacheFactory.obtainUseCase(UserManagerUseCase.class).clearUserInfo();
            CacheFactory.obtainUseCase(UserManagerUseCase.class).login(new SourceType[0]);
            return;
        }
        new UpdatePwdDispatcher().cancel();
    }

    /**
     * Static bridge used by the validation callback. It forwards every argument to reportWithCode
     * on the given presenter; the patch check uses a null receiver because the method is static.
     */
    public static void reportFromCallback(BindMobilePresenter bindMobilePresenter, String event, String message, int code, String codeNumber) {
        if (PatchProxy.proxy(new Object[]{bindMobilePresenter, event, message, new Integer(code), codeNumber}, null, changeQuickRedirect, true, 788, new Class[]{BindMobilePresenter.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        bindMobilePresenter.reportWithCode(event, message, code, codeNumber);
    }
}
