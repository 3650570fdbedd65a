/*
 * Runs a two-step phone lookup for accounts. sendCaptcha asks CaptchaUseCase to send a code to the
 * mobile number. On success it reports the result, shows a toast and posts true to the countdown
 * event; on failure it reports and shows the server failure toast. queryAccounts then sends the
 * mobile and captcha to AccountUseCase. Success opens the account list page with the returned
 * JumpBuilder, and failure posts the server tip to the tip event. Each outcome is reported through
 * Q1Logger with the tip and a code, where 0 marks success.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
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
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.FindAccountByPhoneContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.FindAccountByPhoneModelImpl;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;

public class FindAccountByPhonePresenter extends BasePresenter
        implements FindAccountByPhoneContract.FindAccountByPhonePresenter {
    public FindAccountByPhoneContract.FindAccountByPhoneModel createModel() {
        return new FindAccountByPhoneModelImpl();
    }

    @Override
    public void sendCaptcha(String mobile) {
        CacheFactory.obtainUseCase(CaptchaUseCase.class)
                .sendCaptcha(ToastCode.CodeModule.LOGIN, mobile, new InnerCallback() {
                    @Override
                    public void onSuccess(Object data, String tip) {
                        // The callback data is cast to String; any other type throws
                        // ClassCastException before the success handling runs.
                        handleSendSuccess((String) data, tip);
                    }

                    @Override
                    public void onFailure(int code, String tip) {
                        // The failure is reported first and then shown, so the report holds the
                        // server code and tip exactly as received.
                        Q1Logger.report(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_FAILED, ReportUtils.getPropertiesMap(tip, code), getTag());
                        showServerFailToast(tip);
                    }
                });
    }

    private void handleSendSuccess(String phone, String tip) {
        // Code 0 fills the code slot of the report properties on success, where the failure path
        // puts the server code.
        Q1Logger.report(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_SUC, ReportUtils.getPropertiesMap(tip, 0), getTag());
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                ResUtils.getString(R.string.q1_send_verification_success));
        // The countdown is started only after a confirmed send, so a failed send starts no
        // countdown.
        LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class)
                .setValue(true);
    }

    @Override
    public void queryAccounts(String mobile, String captcha) {
        // The mobile and captcha are passed as given, with empty strings for the third and fourth
        // arguments; no local check is made before the request.
        CacheFactory.obtainUseCase(AccountUseCase.class).retrieveAccountByMobile(mobile, captcha, "", "", new InnerCallback() {
            @Override
            public void onSuccess(Object data, String tip) {
                handleCheckSuccess((JumpBuilder) data, tip);
            }

            @Override
            public void onFailure(int code, String tip) {
                Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_FAILED, ReportUtils.getPropertiesMap(tip, code), getTag());
                // This posts to TipRefreshEvent.updateTipTv, which is a different event from the
                // TipUpdateEvent used by AccountQueryPresenter, so the page must observe this one
                // to show the tip.
                LiveDataBus.get().with(UserFlowEvents.TipRefreshEvent.updateTipTv, String.class)
                        .setValue(tip);
            }
        });
    }

    private void handleCheckSuccess(JumpBuilder builder, String msg) {
        Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_SUC, ReportUtils.getPropertiesMap(msg, 0), getTag());
        // The builder from the use case is passed on as is and tagged RETRIEVE_FROM_CAPTCHA as its
        // source.
        UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT_LIST, RetrieveFromSource.RETRIEVE_FROM_CAPTCHA, builder);
    }

    @Override
    public void getConfigData(Object data) {

    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
