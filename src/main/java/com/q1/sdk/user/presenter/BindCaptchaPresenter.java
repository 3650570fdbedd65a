/*
 * Drives the phone binding screen: requestCaptcha asks the shared CaptchaUseCase for a captcha
 * under scene 5 and reports the outcome, while bindPhone passes the mobile and captcha to
 * AccountBindUseCase and, on success, opens the password change page carrying both values. Results
 * leave through three channels: LiveDataBus for the countdown, Q1Logger reports tagged with
 * getTag, and UIManager page navigation. The model built here is what initModel returns, but
 * neither request path in this class reads it; both use cases are obtained from CacheFactory at
 * call time.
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
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.BindCaptchaContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents.StartCountdownEvent;
import com.q1.sdk.user.event.login.PasswordEvents.PasswordChangeEvent;
import com.q1.sdk.user.impl.BindCaptchaModelImpl;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;

import java.util.HashMap;

/**
 * Binds a phone: requestCaptcha sends the captcha, and bindPhone binds with it, then opens
 * the password change page.
 */
public class BindCaptchaPresenter extends BasePresenter implements BindCaptchaContract.BindCaptchaPresenter {

    /**
     * Builds the model that initModel returns, so this is the one place where the model
     * implementation is chosen.
     */
    public BindCaptchaContract.BindCaptchaModel createModel() {
        return new BindCaptchaModelImpl();
    }

    @Override
    public void requestCaptcha(final String mobile) {
        // Scene 5 is passed as given; the outcome arrives later through this ValidateCallback,
        // whose onValidateStart and onMessage do nothing here.
        CacheFactory.obtainUseCase(CaptchaUseCase.class)
                .requestCaptchaForScene(mobile, 5, new ValidateCallback() {
                    @Override
                    public void onValidateStart() {
                    }

                    @Override
                    public void onValidateFailed(String failedMsg) {
                        // On a validation failure, any observer of the
                        // StartCountdownEvent.startCountDown key receives true.
                        LiveDataBus.get().with(StartCountdownEvent.startCountDown, Boolean.class).setValue(true);
                    }

                    @Override
                    public void onValidated(boolean isSucc, String userName, int sceneId, String errorMsg) {
                        // The branches differ only in the event name; user name, scene id and
                        // message are reported unchanged, e.g. a failure with message "x" sends
                        // REQUEST_BIND_GET_CAPTCHA_FAILED with CODE_NUMBER set to "x".
                        if (isSucc) {
                            reportBindCaptcha(
                                    BindCaptchaPresenter.this,
                                    ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC,
                                    userName,
                                    sceneId,
                                    errorMsg
                            );
                        } else {
                            reportBindCaptcha(
                                    BindCaptchaPresenter.this,
                                    ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED,
                                    userName,
                                    sceneId,
                                    errorMsg
                            );
                        }
                    }

                    @Override
                    public void onMessage(String statusMsg) {

                    }
                });
    }

    /**
     * Static bridge that lets the anonymous callback reach the private reportEvent through an
     * explicit presenter; the second argument is passed through as the event name.
     */
    public static void reportBindCaptcha(BindCaptchaPresenter bindCaptchaPresenter, String reqCaptchaEmailSuc, String userName, int sceneId, String errorMsg) {
        bindCaptchaPresenter.reportEvent(reqCaptchaEmailSuc, userName, sceneId, errorMsg);
    }

    /**
     * Starts from the property map ReportUtils builds for the user and scene, adds the message
     * under CODE_NUMBER, and reports it under this presenter's tag.
     */
    private void reportEvent(String eventName, String userName, int sceneId, String errorMsg) {
        HashMap<String, Object> map = ReportUtils.getPropertiesMap(userName, sceneId);
        map.put(ReportConstants.CODE_NUMBER, errorMsg);
        Q1Logger.report(
                eventName,
                map,
                getTag()
        );
    }

    @Override
    public void bindPhone(final String mobile, final String captcha) {
        // Binding goes through AccountBindUseCase, not the presenter's model; mobile and captcha
        // are final so the callback can copy them into the next page's payload.
        AccountBindUseCase accountBindUseCase = CacheFactory.obtainUseCase(AccountBindUseCase.class);
        accountBindUseCase.bindPhone(mobile,
                captcha,
                new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // data and msg are passed along, but the next page is built only from the
                        // captured mobile and captcha.
                        handleBound(data, msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failure shows the server message as a toast; the error code is dropped
                        // and no report is sent.
                        showServerFailToast(msg);
                    }

                    private void handleBound(String data, String msg) {
                        // The password change page receives the same mobile and captcha just used
                        // for binding, and BIND_CHANGE_PASS is passed as the third argument to
                        // show.
                        JumpBuilder b = new JumpBuilder();
                        b.setCaptcha(captcha);
                        b.setMobile(mobile);
                        UIManager.getInstance().show(UserPages.PASSWORD_CHANGE, b, PasswordChangeEvent.BIND_CHANGE_PASS);
                    }
                });
    }

    /**
     * This presenter ignores config data.
     */
    @Override
    public void getConfigData(Object o) {
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
