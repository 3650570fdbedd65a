/*
 * Front page for phone login. getConfigData prefills the account field from a passed JumpBuilder
 * or from the phone saved in LoginRepository. sendPhoneCode checks the privacy agreement first,
 * sending the user to the login page when the policy must be shown and was not agreed. It then
 * requests a scene 1 captcha when SmsCodeHelper allows a send, or else saves the phone and opens
 * the code page with false. requestLoginCaptcha reports the validation result and, on a validation
 * failure, records the send time and opens the code page with true.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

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
import com.q1.sdk.user.contract.PhoneLoginContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.CaptchaUseCase;

import java.util.HashMap;

public class PhoneLoginPresenter extends BasePresenter implements PhoneLoginContract.PhoneLoginPresenter {

    /**
     * Properties come from the account and scene type, the captcha argument is added under
     * CODE_NUMBER, and the event is reported under this presenter's tag.
     */
    private void reportCaptchaResult(String infoKey, String account, int sceneType, String captcha) {
        HashMap<String, Object> propertiesMap = ReportUtils.getPropertiesMap(account, sceneType);
        propertiesMap.put(ReportConstants.CODE_NUMBER, captcha);
        Q1Logger.report(infoKey, propertiesMap, getTag());
    }

    public PhoneLoginContract.PhoneLoginModel createModel() {
        return null;
    }

    public void fillAccount(JumpBuilder builder) {
        // A non-null builder's account is posted as it is, even when empty; only when there is no
        // builder is the saved phone used, and an empty saved phone posts nothing.
        if (builder != null) {
            LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.autoFillAccount, String.class)
                    .setValue(builder.getAccount());
        } else {
            String localPhone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
            if (!TextUtils.isEmpty(localPhone)) {
                LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.autoFillAccount, String.class)
                        .setValue(localPhone);
            }
        }
    }

    @Override
    public void requestLoginCaptcha(final String account) {
        // Scene 1 matches the scene used with recordSendTime and canSendCode in this class.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptchaForScene(account, 1, new ValidateCallback() {
            @Override
            public void onValidateStart() {
                // Observers of showGoTextView get true as soon as validation starts, before any
                // result is known.
                LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.showGoTextView, Boolean.class).setValue(true);
            }

            @Override
            public void onValidateFailed(String message) {
                // The send time is recorded under the same account and scene 1 that sendPhoneCode
                // passes to canSendCode, and then the code page opens with true.
                SmsCodeHelper.recordSendTime(account, 1);
                UIManager.getInstance().show(UserPages.phoneCodePage, true);
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onValidated(boolean isSuc, String account, int sceneType, String code) {
                if (isSuc) {
                    reportCaptchaResult(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, account, sceneType, code);
                } else {
                    reportCaptchaResult(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, account, sceneType, code);
                }
            }
        });
    }

    @Override
    public void sendPhoneCode(boolean privacyAgreed, String account) {
        // The login page is shown only when the box is unchecked and the config requires the
        // policy; it gets the PHONE type, the entered account and an empty third value.
        if (!privacyAgreed && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
            UIManager.getInstance().show(UserPages.loginPage, new LoginPageInfo(LoginPageInfo.LoginType.PHONE, account, ""));
            return;
        }
        // When a send is allowed, the request starts and the method returns; otherwise the account
        // is saved to LoginRepository and the code page opens with false, with no new request.
        if (SmsCodeHelper.canSendCode(account, 1)) {
            requestLoginCaptcha(account);
            return;
        } else {
            CacheFactory.obtainRepository(LoginRepository.class).setPhone(account);
            UIManager.getInstance().show(UserPages.phoneCodePage, false);
        }
    }

    @Override
    public void getConfigData(Object params) { // 填充手机号入口
        // params must be a JumpBuilder or null; null takes the saved-phone branch of fillAccount.
        fillAccount((JumpBuilder) params);
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
