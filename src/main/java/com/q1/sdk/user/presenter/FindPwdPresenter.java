/*
 * Runs the find-password steps through CaptchaUseCase under the LOGIN toast module. requestCaptcha
 * asks for a captcha for the account and reports success or failure through reportFromCallback.
 * When validation fails, it only posts the start-countdown event. submitCaptcha sends the account
 * with the image code; a failure is logged and shown as the server-fail toast, and a success is
 * logged and opens UserPages.B. Each method with a body consults PatchProxy before running.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.contract.FindPwdContract;
import com.q1.sdk.user.impl.FindPwdModelImpl;
import com.q1.sdk.user.usecase.CaptchaUseCase;

import java.util.HashMap;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for the find-password flow. requestCaptcha asks for a captcha for the account, and
 * submitCaptcha submits it with the image code, opening the next page on success.
 */
public class FindPwdPresenter extends BasePresenter implements FindPwdContract.FindPwdPresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the properties map from message and code, adds codeNumber under CODE_NUMBER, and
     * reports the event under this presenter's tag.
     */
    private void reportWithCode(String event, String message, int code, String codeNumber) {
        if (PatchProxy.proxy(new Object[]{event, message, new Integer(code), codeNumber}, this, changeQuickRedirect, false, 775, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> propertiesMap = ReportUtils.getPropertiesMap(message, code);
        propertiesMap.put(ReportConstants.CODE_NUMBER, codeNumber);
        Q1Logger.report(event, propertiesMap, getTag());
    }

    /**
     * initModel hands this FindPwdModelImpl to the base presenter.
     */
    public FindPwdContract.FindPwdModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 772, new Class[0], FindPwdContract.FindPwdModel.class);
        if (result.isSupported) {
            return (FindPwdContract.FindPwdModel) result.result;
        }
        return new FindPwdModelImpl();
    }

    @Override
    public void requestCaptcha(String account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 774, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes 4 as the scene argument. onValidateStart and onMessage are empty, so only
        // onValidated and onValidateFailed react to the use case.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptcha(ToastCode.CodeModule.LOGIN, account, 4, new ValidateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onValidateStart() {
            }

            @Override
            public void onValidated(boolean success, String message, int code, String codeNumber) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message, new Integer(code), codeNumber}, this, changeQuickRedirect, false, 782, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // success selects between the captcha success and failure events; the remaining
                // values are logged as received.
                if (success) {
                    FindPwdPresenter findPwdPresenter = FindPwdPresenter.this;
                    reportFromCallback(findPwdPresenter, ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, message, code, codeNumber);
                } else {
                    FindPwdPresenter findPwdPresenter2 = FindPwdPresenter.this;
                    reportFromCallback(findPwdPresenter2, ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, message, code, codeNumber);
                }
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onValidateFailed(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 781, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the start-countdown event is posted here. Unlike the bind-mobile flow, no
                // send time is recorded and no page is opened.
                LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class).setValue(Boolean.TRUE);
            }
        });
    }

    /**
     * Config data is ignored.
     */
    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public void submitCaptcha(String account, String imageCode) {
        if (PatchProxy.proxy(new Object[]{account, imageCode}, this, changeQuickRedirect, false, 773, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The account and image code go together in one asynchronous call, and the response
        // arrives through the InnerCallback below.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).sendCaptchaWithImage(ToastCode.CodeModule.LOGIN, account, imageCode, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 779, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure event is logged with the server's code and message first, and then
                // the same message is toasted.
                Q1Logger.report(ReportConstants.REQUEST_FINDPW_FAILED, ReportUtils.getPropertiesMap(message, code), FindPwdPresenter.this.getTag());
                FindPwdPresenter.this.showServerFailToast(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 780, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // data is cast to String, which handleSuccess takes but does not use.
                handleSuccess((String) data, message);
            }

            public void handleSuccess(String data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 778, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success is logged with code 0 because onSuccess supplies no code, and then the
                // next page opens.
                Q1Logger.report(ReportConstants.REQUEST_FINDPW_SUC, ReportUtils.getPropertiesMap(message, 0), FindPwdPresenter.this.getTag());
                // account and imageCode are submitCaptcha's own arguments, passed on unchanged as
                // page arguments.
                UIManager.getInstance().show(UserPages.B, account, imageCode);
            }
        });
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], IBaseModel.class);
        if (result.isSupported) {
            return (IBaseModel) result.result;
        }
        // Returns the model from createModel, a new FindPwdModelImpl unless patched.
        return createModel();
    }

    /**
     * Static bridge called from the captcha callback. It passes every argument on to
     * reportWithCode on the given presenter; the patch check uses a null receiver because the
     * method is static.
     */
    public static void reportFromCallback(FindPwdPresenter findPwdPresenter, String event, String message, int code, String codeNumber) {
        if (PatchProxy.proxy(new Object[]{findPwdPresenter, event, message, new Integer(code), codeNumber}, null, changeQuickRedirect, true, 777, new Class[]{FindPwdPresenter.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        findPwdPresenter.reportWithCode(event, message, code, codeNumber);
    }
}
