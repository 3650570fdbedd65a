/*
 * Handles phone binding by SMS code. requestSms asks CaptchaUseCase for a code, and verifySms
 * reports the confirm click with a masked number before handing phone and code to
 * AccountBindUseCase.bindPhone. A failed captcha request posts true to the countdown-status and
 * start-countdown LiveDataBus channels and records a send time for that phone; the validated
 * result is reported as success or failure. A successful bind completes through
 * UpdatePwdDispatcher, while a failed one only toasts the server message. createModel returns
 * null, so initModel gives no model unless a patch supplies one.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.SmsContract;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.ui.pwd.strategy.UpdatePwdDispatcher;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

public class BindPhoneCaptchaVerifyPresenter extends BasePresenter implements SmsContract.SmsPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No model is built for this presenter.
     */
    public SmsContract.SmsModel createModel() {
        return null;
    }

    @Override
    public void requestSms(String phone) {
        // A handled patch call skips the request, the countdown posts and the send-time record.
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 626, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The phone argument is captured by the callback and used again in onValidateFailed for
        // SmsCodeHelper.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptchaForScene(phone, 5, new ValidateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onValidateStart() {
            }

            @Override
            public void onValidateFailed(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 631, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both channels get true: one for the send status and one to start the view's
                // countdown.
                LiveDataBus.get().with(UserFlowEvents.CountdownStatusEvent.sendStatus, Boolean.class).setValue(true);
                LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class).setValue(true);
                // Records a send time for the phone captured from requestSms, passing 2 as the
                // second argument.
                SmsCodeHelper.recordSendTime(phone, 2);
            }

            @Override
            public void onValidated(boolean flag, String phone, int type, String msg) {
                if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), phone, new Integer(type), msg}, this, changeQuickRedirect, false, 632, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (flag) {
                    reportBindPhoneEvent(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, phone, type, msg);
                } else {
                    reportBindPhoneEvent(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, phone, type, msg);
                }
            }
            
            @Override
            public void onMessage(String message) {
            }
        });
    }

    @Override
    public void verifySms(String phone, String verifyCode) {
        if (PatchProxy.proxy(new Object[]{phone, verifyCode}, this, changeQuickRedirect, false, 628, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click is reported before the bind request, with the number masked by getStarMobile
        // and the code as typed.
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phone));
        map.put(ReportConstants.CAPTCHA, verifyCode);
        Q1Logger.report(ReportConstants.BIND_PHONE_CLICK_CONFIRM, map, getTag());
        AccountBindUseCase useCase = CacheFactory.obtainUseCase(AccountBindUseCase.class);
        useCase.bindPhone(phone, verifyCode, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 635, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess(success, traceId);
            }
        
            private void handleSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 633, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success goes straight to UpdatePwdDispatcher.complete; no success report or
                // window release happens here, unlike the account presenters.
                new UpdatePwdDispatcher().complete();
            }
        
            @Override
            public void onFailure(int errorCode, String error) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 634, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure only shows the server message; nothing is reported.
                showServerFailToast(error);
            }
        });
    }

    /**
     * Builds the map from phone and type, adds auth under CODE_NUMBER, and reports under the given
     * key.
     */
    private void reportBindPhoneEvent(String reportConstant, String phone, int type, String auth) {
        if (PatchProxy.proxy(new Object[]{reportConstant, phone, new Integer(type), auth}, this, changeQuickRedirect, false, 627, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> codeMap = ReportUtils.getPropertiesMap(phone, type);
        codeMap.put(ReportConstants.CODE_NUMBER, auth);
        Q1Logger.report(reportConstant, codeMap, getTag());
    }

    @Override
    public void getConfigData(Object obj) {
    }

    @Override
    public IBaseModel initModel() {
        // A patch may supply the model; otherwise the null from createModel is returned.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 629, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
