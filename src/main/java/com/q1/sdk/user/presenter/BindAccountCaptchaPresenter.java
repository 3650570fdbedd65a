/*
 * Drives captcha-based account binding for a view: requestCaptcha asks CaptchaUseCase for a code
 * under the LOGIN toast module, and bindAccount hands the key and entered value to
 * AccountBindUseCase. Both run asynchronously and report outcomes through Q1Logger instead of
 * returning values. A failed captcha request still posts true on the start-countdown LiveDataBus
 * channel, and a successful bind releases all windows through UIManager. Each non-empty method
 * first offers its call to PatchProxy and skips its own body when a patch reports the call as
 * handled. initModel defers to createModel for the model.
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
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.BindContract;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.BindModelImpl;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Binds an account through a captcha: requestCaptcha requests the code and bindAccount submits it.
 */
public class BindAccountCaptchaPresenter extends BasePresenter implements BindContract.BindPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * BindModelImpl is the default model unless a patch returns another BindModel.
     */
    public BindContract.BindModel createModel() {
        // PatchProxy is consulted first; when its result is supported, the patch's returned object
        // is cast to BindModel and used instead of the default.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], BindContract.BindModel.class);
        if (patchResult.isSupported) {
            return (BindContract.BindModel) patchResult.result;
        }
        return new BindModelImpl();
    }

    @Override
    public void requestCaptcha(String value, int type) {
        // If a patch handles the call, no captcha request is made and nothing is reported.
        if (PatchProxy.proxy(new Object[]{value, new Integer(type)}, this, changeQuickRedirect, false, 610, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The use case is fetched from CacheFactory on each call, value and type pass through
        // unchanged, and the outcome arrives only through the anonymous ValidateCallback.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptcha(ToastCode.CodeModule.LOGIN, value, type, new ValidateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Nothing happens when validation starts; only failure and the validated result are
            // acted on.
            @Override
            public void onValidateStart() {
            }

            @Override
            public void onValidateFailed(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 615, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure the view is told to start its countdown by posting true on this
                // channel.
                LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class).setValue(true);
            }

            @Override
            public void onValidated(boolean success, String account, int type, String grgWay) {
                // The boolean is boxed as a Byte of 1 or 0 for the patch argument array, matching
                // Boolean.TYPE in the type list.
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), account, new Integer(type), grgWay}, this, changeQuickRedirect, false, 616, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // success only picks the report key; the same account, type and grgWay go into
                // either report.
                if (success) {
                    reportBindEvent(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC, account, type, grgWay);
                } else {
                    reportBindEvent(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, account, type, grgWay);
                }
            }

            @Override
            public void onMessage(String message) {
            }
        });
    }
    
    @Override
    public void bindAccount(String inputKey, String inputValue) {
        if (PatchProxy.proxy(new Object[]{inputKey, inputValue}, this, changeQuickRedirect, false, 612, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Binding runs asynchronously, and the inner callback decides what the UI does next.
        CacheFactory.obtainUseCase(AccountBindUseCase.class).bindAccount(inputKey, inputValue, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 619, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The success work lives in handleSuccess, which has its own patch check.
                handleSuccess(success, traceId);
            }

            private void handleSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 617, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reports with traceId as the map source and code 0, then releases every window
                // UIManager holds.
                Q1Logger.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC, ReportUtils.getPropertiesMap(traceId, 0), getTag());
                UIManager.getInstance().releaseALl();
            }
        
            @Override
            public void onFailure(int errorCode, String error) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 618, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure builds the report properties from the error text and errorCode, then
                // shows the server message through showServerFailToast.
                Q1Logger.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED, ReportUtils.getPropertiesMap(error, errorCode), getTag());
                showServerFailToast(error);
            }
        });
    }

    /**
     * Builds the properties map from the second argument and type, adds auth under CODE_NUMBER,
     * and reports under the given key and this presenter's tag. Example: a failed captcha request
     * reports REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED with the account from onValidated as the map
     * source and grgWay as the code number.
     */
    private void reportBindEvent(String reportConstant, String traceId, int type, String auth) {
        if (PatchProxy.proxy(new Object[]{reportConstant, traceId, new Integer(type), auth}, this, changeQuickRedirect, false, 611, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> codeMap = ReportUtils.getPropertiesMap(traceId, type);
        codeMap.put(ReportConstants.CODE_NUMBER, auth);
        Q1Logger.report(reportConstant, codeMap, getTag());
    }

    /**
     * Config data is ignored by this presenter.
     */
    @Override
    public void getConfigData(Object obj) {
    }

    @Override
    public IBaseModel initModel() {
        // A patch may supply the model; otherwise createModel builds a BindModelImpl.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
