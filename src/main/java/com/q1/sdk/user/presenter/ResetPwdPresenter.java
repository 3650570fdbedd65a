/*
 * Drives the captcha step of a password reset. sendCaptcha asks the CaptchaUseCase for a code; on
 * success it shows a toast and pushes a masked-phone tip and a countdown start through LiveDataBus
 * for the view to observe. submitCaptcha checks the code with AccountUseCase and, on success,
 * opens the update-password page. Both failure paths show the server message as a toast, and the
 * two calls share no presenter state.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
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
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.ResetPwdCaptchaContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.ResetPwdCaptchaModelImpl;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;

public class ResetPwdPresenter extends BasePresenter implements ResetPwdCaptchaContract.ResetPwdCaptchaPresenter {

    @Override
    public void sendCaptcha(String phone) {
        // The use case is looked up through CacheFactory on every send rather than held in a
        // field.
        CaptchaUseCase captchaUseCase = CacheFactory.obtainUseCase(CaptchaUseCase.class);
        captchaUseCase.sendCaptcha(ToastCode.CodeModule.LOGIN, phone, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                onSendCodeSuccess(s, msg);
            }

            public void onSendCodeSuccess(String s, String msg) {
                ContextRepository contextRepository = CacheFactory.obtainRepository(ContextRepository.class);
                // The toast is shown on whichever activity ContextRepository holds at the moment
                // the callback runs.
                Q1ToastUtils.showTips(contextRepository.getActivity(), ResUtils.getString(R.string.q1_send_verification_success));
                // The phone is masked by StringUtil.getStarMobile before it is appended after a
                // space, so the tip text carries only the masked number.
                String tipStr = ResUtils.getString(R.string.q1_send_verification_for_phone) + " "
                        + StringUtil.getStarMobile(phone);
                // The presenter holds no view reference; it posts the tip first and then the
                // countdown flag on these LiveDataBus keys for observers to react to.
                LiveDataBus.get().with(UserFlowEvents.SendTipEvent.updateTipTvSend, String.class)
                        .setValue(tipStr);
                //通知按钮开始倒计时
                LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class)
                        .setValue(true);

            }

            @Override
            public void onFailure(int code, String msg) {
                ResetPwdPresenter.this.showServerFailToast(msg);
            }
        });
    }

    @Override
    public void submitCaptcha(String captcha, JumpBuilder updatePwdBuilder) {
        // updatePwdBuilder must be non-null, because its toString is called here and its mobile,
        // account and user id become the request arguments.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "updatePwdBuilder:" + updatePwdBuilder.toString());
        AccountUseCase captchaUseCase = CacheFactory.obtainUseCase(AccountUseCase.class);
        captchaUseCase.retrieveAccountByMobile(updatePwdBuilder.getMobile(), captcha, updatePwdBuilder.getAccount(), updatePwdBuilder.getUserId(), new InnerCallback<JumpBuilder>() {
            @Override
            public void onSuccess(JumpBuilder jumpBuilder, String msg) {
                onResetPasswordSuccess(jumpBuilder, msg);
            }

            public void onResetPasswordSuccess(JumpBuilder jumpBuilder, String message) {
                // Success is reported with an error number of 0, while the failure branch reports
                // the server's errNo together with the message.
                Q1Logger.report(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_SUC, ReportUtils.getPropertiesMap(message,0), ResetPwdPresenter.this.getTag());
                // The update-password page receives the caller's updatePwdBuilder, so the mobile,
                // account and user id gathered earlier carry over to it.
                UIManager.getInstance().show(UserPages.UPDATE_PWD, updatePwdBuilder);
            }

            @Override
            public void onFailure(int errNo, String msg) {
                Q1Logger.report(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_FAILED, ReportUtils.getPropertiesMap(msg, errNo), ResetPwdPresenter.this.getTag());
                ResetPwdPresenter.this.showServerFailToast(msg);
            }
        });

    }

    @Override
    public IBaseModel initModel() {
        // A new ResetPwdCaptchaModelImpl is built on every call.
        return createModel();
    }

    @Override
    public void getConfigData(Object params) {

    }

    public ResetPwdCaptchaContract.ResetPwdCaptchaModel createModel() {
        return new ResetPwdCaptchaModelImpl();
    }

}
