/*
 * Completes login for an account picked during account retrieval. loginAccount sends a password
 * login built from the entity's user ID and name, plus the mobile number, captcha and captcha type
 * held in the JumpBuilder. On success it reports a trace event, clears stored phone-login records
 * and hands control to the login flow's auth check. onFailure takes no action.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.contract.RetrieveContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.LoginUseCase;

public class RetrieveAccountPresenter extends BasePresenter implements RetrieveContract.RetrievePresenter {
    public RetrieveContract.RetrieveModel createModel() {
        return null;
    }

    @Override
    public void loginAccount(JumpBuilder builder, RetrieveAccountEntity accountEntity) {
        // Both arguments must be non-null, since accountEntity is dereferenced here for the debug
        // log and builder in the login call.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "accountEntity:" + accountEntity.toString());
        CacheFactory.obtainUseCase(LoginUseCase.class).loginWithPassword(accountEntity.getUserID(), accountEntity.getUserName(), builder.getMobile(), builder.getCaptcha(), builder.getCaptchaType(), new InnerCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                handleLoginSuccess((LoginEntity) data, message);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void handleLoginSuccess(LoginEntity data, String message) {
                // This runs only after a successful password login. The phone-login records are
                // cleared before checkAuth moves the login flow on.
                CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.phoneMultSuc.name()));
                SmsCodeHelper.clearPhoneLoginRecords();
                CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
            }
        });
    }

    @Override
    public void getConfigData(Object params) {

    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
