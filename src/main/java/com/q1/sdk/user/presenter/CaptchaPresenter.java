/*
 * Drives the captcha step of a password reset. requestCaptcha asks CaptchaUseCase to send a code
 * for an account and reports the outcome. When validation fails, it also pushes a countdown start
 * and a tip update onto LiveDataBus. submitCaptcha sends the entered code and, on success, opens
 * the reset-password page carrying both account and captcha. The presenter keeps no fields: each
 * method fetches its use case from CacheFactory on every call, and results arrive only through the
 * callbacks.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.CaptchaContract;
import com.q1.sdk.user.entity.CaptchaEngineBean;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.PasswordEvents.PasswordChangeEvent;
import com.q1.sdk.user.impl.CaptchaModelImpl;
import com.q1.sdk.user.usecase.CaptchaUseCase;

import java.util.HashMap;

/**
 * Implements the captcha contract for a password change. requestCaptcha requests a captcha for an
 * account, and submitCaptcha submits it and opens the reset-password page.
 */
public class CaptchaPresenter extends BasePresenter implements CaptchaContract.CaptchaPresenter {
    /**
     * initModel delegates here, so a subclass can override this public method to supply another
     * model.
     */
    public CaptchaContract.CaptchaModel createCaptchaModel() {
        return new CaptchaModelImpl();
    }

    @Override
    public IBaseModel initModel() {
        return createCaptchaModel();
    }

    /**
     * Config passed to this presenter is ignored.
     */
    @Override
    public void getConfigData(Object config) {

    }

    /**
     * Builds the report map from ReportUtils with the given token and error code, then adds
     * eventType under CODE_NUMBER. Both callers pass the callback message in the token slot.
     */
    private void reportCaptchaResult(String recordType, String token, int errorCode, String eventType) {
        HashMap<String, Object> maps = ReportUtils.getPropertiesMap(token, errorCode);
        maps.put(ReportConstants.CODE_NUMBER, eventType);
        Q1Logger.report(recordType, maps, getTag());
    }

    @Override
    public void requestCaptcha(String account) {
        final CaptchaUseCase captchaUseCase = CacheFactory.obtainUseCase(CaptchaUseCase.class);
        // The module, account and constant 4 go to the use case. The anonymous callback is the
        // only way results come back; onValidateStart and onMessage do nothing.
        captchaUseCase.requestCaptcha(ToastCode.CodeModule.LOGIN, account, 4, new ValidateCallback() {
            @Override
            public void onValidateStart() {
            }

            @Override
            public void onValidated(boolean success, String message, int errorCode, String eventType) {
                // Only the record type depends on success. For example, success false with
                // errorCode 1001 reports REQUEST_FINDPW_CAPTCHA_FAILED with message and 1001 in
                // the map.
                if (success) {
                    reportCaptchaResult(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, message, errorCode, eventType);
                } else {
                    reportCaptchaResult(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, message, errorCode, eventType);
                }
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onValidateFailed(String errorMsg) {
                // Posts true on the countdown event before building the tip, so the countdown
                // starts even on this failure path.
                LiveDataBus
                        .get()
                        .with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class)
                        .setValue(true);

                // Colors errorMsg through StringUtil using the application context, sets the
                // common text color resource, and posts the bean on updateTipTvSend for the
                // send-tip view.
                final CaptchaEngineBean captchaEngineBean = new CaptchaEngineBean();
                captchaEngineBean.setTipText(StringUtil.setTextColor(
                                CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(),
                                errorMsg)
                );
                captchaEngineBean.setTipTextResColor(R.color.color_text_common);
                LiveDataBus
                        .get()
                        .with(UserFlowEvents.SendTipRefreshEvent.updateTipTvSend, CaptchaEngineBean.class)
                        .setValue(captchaEngineBean);
            }
        });
    }

    @Override
    public void submitCaptcha(final String account, final String captcha) {
        // The use case is fetched again here rather than shared with requestCaptcha; the account
        // and the typed captcha go to sendCaptchaWithImage.
        final CaptchaUseCase sendCaptchaUseCase = CacheFactory.obtainUseCase(CaptchaUseCase.class);
        sendCaptchaUseCase.sendCaptchaWithImage(
                ToastCode.CodeModule.LOGIN,
                account,
                captcha,
                new InnerCallback() {
                    // Not an override; it runs only from onSuccess, which casts data to String, so
                    // non-String data throws ClassCastException. Success is reported with display
                    // as the token and code 0.
                    public void handleSuccess(String data, String display) {
                        Q1Logger.report(ReportConstants.REQUEST_CHANGE_PWD_WITH_BIND_PHONE_SUC, ReportUtils.getPropertiesMap(display, 0), CaptchaPresenter.this.getTag());
                        final JumpBuilder jumpBuilder = new JumpBuilder();
                        // The final parameters captured by the callback carry the same account and
                        // captcha into the reset page, opened with the UPDATE_CAPTCHA_FIND_PASS
                        // event.
                        jumpBuilder.setCaptcha(captcha);
                        jumpBuilder.setAccount(account);

                        UIManager
                                .getInstance()
                                .show(
                                        UserPages.RESET_PASSWORD,
                                        jumpBuilder,
                                        PasswordChangeEvent.UPDATE_CAPTCHA_FIND_PASS
                                );
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Reports the server code and message first, then shows the server failure
                        // toast; no page is opened.
                        Q1Logger.report(ReportConstants.REQUEST_CHANGE_PWD_WITH_BIND_PHONE_FAILED, ReportUtils.getPropertiesMap(errorMsg, code), CaptchaPresenter.this.getTag());
                        showServerFailToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(Object data, String display) {
                        handleSuccess((String) data, display);
                    }

                });
    }
}
