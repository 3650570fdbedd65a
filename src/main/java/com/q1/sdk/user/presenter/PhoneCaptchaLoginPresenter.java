/*
 * Runs phone captcha login. requestCaptcha asks CaptchaUseCase for a scene 1 captcha; on a
 * validation failure it records the send time and sets the send status to true, a status message
 * sets it back to false, and a validation result is reported as success or failure with user name,
 * scene and message. loginWithCaptcha hands mobile and code to PhoneLoginUseCase and, on a result,
 * opens the phone login jump page with the returned account list plus the same mobile and captcha.
 * Status reaches the view through the StatusEvent.sendStatus LiveDataBus key, and navigation goes
 * through UIManager.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.GenericCallback;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.PhoneCaptchaLoginContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.UserFlowEvents.StatusEvent;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.impl.LoginByPhoneImpl;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import com.q1.sdk.user.usecase.PhoneLoginUseCase;

import java.util.HashMap;

/**
 * Implements the phone captcha login contract: requestCaptcha requests an SMS captcha
 * and loginWithCaptcha logs in with it.
 */
public class PhoneCaptchaLoginPresenter extends BasePresenter implements PhoneCaptchaLoginContract.PhoneCaptchaLoginPresenter {

    /**
     * Model returned by initModel; both request paths below go through use cases rather than this
     * model.
     */
    public PhoneCaptchaLoginContract.PhoneCaptchaLoginModel createModel() {
        return new LoginByPhoneImpl();
    }

    /**
     * Receives the JumpBuilder from getConfigData and does nothing with it.
     */
    public void handleJump(JumpBuilder jumpBuilder) {

    }

    @Override
    public void requestCaptcha(final String mobile) {
        // Scene 1 is the same scene later passed to recordSendTime, so the stored send time
        // matches the scene of this request.
        CacheFactory.obtainUseCase(CaptchaUseCase.class)
                .requestCaptchaForScene(mobile, 1, new ValidateCallback() {
                    @Override
                    public void onValidateStart() {
                    }

                    @Override
                    public void onValidateFailed(String failedMsg) {
                        // The send time is stored for this mobile and scene 1 before the status is
                        // posted.
                        SmsCodeHelper.recordSendTime(mobile, 1);
                        // Observers of sendStatus get true here and false from onMessage, so
                        // whichever callback runs last decides the value they hold.
                        LiveDataBus.get().with(StatusEvent.sendStatus, Boolean.class).setValue(true);
                    }

                    @Override
                    public void onValidated(boolean isSucc, String userName, int sceneId, String errorMsg) {
                        if (isSucc) {
                            // Only the event name differs between the branches; e.g. a failure
                            // reports REQUEST_PHONE_CAPTCHA_FAILED with errorMsg under
                            // CODE_NUMBER.
                            reportCaptchaResult(
                                    PhoneCaptchaLoginPresenter.this,
                                    ReportConstants.REQUEST_PHONE_CAPTCHA_SUC,
                                    userName,
                                    sceneId,
                                    errorMsg
                            );
                        } else {
                            reportCaptchaResult(
                                    PhoneCaptchaLoginPresenter.this,
                                    ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED,
                                    userName,
                                    sceneId,
                                    errorMsg
                            );
                        }
                    }

                    @Override
                    public void onMessage(String statusMsg) {
                        LiveDataBus.get().with(StatusEvent.sendStatus, Boolean.class).setValue(false);
                    }
                });
    }

    /**
     * Static entry that the anonymous callback uses to call the private reportEvent on an explicit
     * presenter; the second argument is used as the event name.
     */
    public static void reportCaptchaResult(PhoneCaptchaLoginPresenter phoneLoginPresenter, String loginCaptchaSuc, String userName, int sceneId, String errorMsg) {
        phoneLoginPresenter.reportEvent(loginCaptchaSuc, userName, sceneId, errorMsg);
    }

    private void reportEvent(String eventName, String userName, int sceneId, String errorMsg) {
        // Base properties come from the user name and scene, the message is added under
        // CODE_NUMBER, and the event is sent under this presenter's tag.
        HashMap<String, Object> map = ReportUtils.getPropertiesMap(userName, sceneId);
        map.put(ReportConstants.CODE_NUMBER, errorMsg);
        Q1Logger.report(
                eventName,
                map,
                getTag()
        );
    }

    @Override
    public void loginWithCaptcha(final String mobile, final String code, boolean directLogin) {
        PhoneLoginUseCase phoneLoginUseCase = CacheFactory.obtainUseCase(PhoneLoginUseCase.class);
        // directLogin is forwarded unchanged; only onResult is handled here, with no separate
        // failure path in this callback.
        phoneLoginUseCase.loginByPhone(ToastCode.CodeModule.LOGIN,
                mobile,
                code,
                directLogin,
                new GenericCallback<LoginEntity>() {
                    @Override
                    public void onResult(LoginEntity entity, String msg) {
                        handleEntity(entity, msg);
                    }

                    private void handleEntity(LoginEntity entity, String msg) {
                        JumpBuilder b = new JumpBuilder();
                        // entity must be non-null because its account list is read; the mobile and
                        // code from this call are carried forward in the same builder.
                        b.setAccountList(entity.getAccountList());
                        b.setMobile(mobile);
                        b.setCaptcha(code);
                        UIManager.getInstance().show(UserPages.PHONE_LOGIN_JUMP, b);
                    }
                });
    }

    @Override
    public void getConfigData(Object o) {
        // The config object must be a JumpBuilder or null; any other type throws on the cast.
        handleJump((JumpBuilder) o);
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
