/*
 * Drives the quick login screen, and each result reaches the page only as LiveDataBus events, a
 * toast or a page switch. checkAccountExist reports the click and asks AccountUseCase whether the
 * name exists. It then sets the login button text and the tip text from that answer and the
 * registration config. submitCredentials either sends the typed values to the account login page,
 * when the policy UI is required and not agreed, or logs in using the type that AccountUseCase
 * derives from the credentials. fillAccount maps the four AccountCallback outcomes to events or a
 * fresh login.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.AccountCallback;
import com.q1.sdk.user.contract.QuickLoginContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.QuickLoginModelImpl;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginPresenter extends BasePresenter
        implements QuickLoginContract.QuickLoginPresenter {
    public QuickLoginContract.QuickLoginModel createModel() {
        return new QuickLoginModelImpl();
    }

    @Override
    public void getConfigData(Object data) {
        // The config data is cast to String and handed to onLoginHint; a value that is not a
        // String throws ClassCastException.
        onLoginHint((String) data);
    }

    public void onLoginHint(String data) {

    }

    @Override
    public void checkAccountExist(String account) {
        // The capacity of 1 fits the single account entry sent with the click report.
        Map<String, Object> params = new HashMap<>(1);
        params.put(ReportConstants.ACCOUNT, account);
        Q1Logger.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, params, getTag());
        CacheFactory.obtainUseCase(AccountUseCase.class)
                .checkUserNameExist(account, new InnerCallback() {
                    @Override
                    public void onSuccess(Object data, String tip) {
                        handleExistResult((Boolean) data, tip);
                    }

                    @Override
                    public void onFailure(int code, String tip) {
                        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.updateTipTv, String.class)
                                .setValue(tip);
                    }
                });
    }

    private void handleExistResult(Boolean data, String tip) {
        // Unboxing a null Boolean here throws NullPointerException. With registration shown, an
        // existing name sets the button to q1_login and the tip to q1_login_account_tip, while a
        // new name sets the button to q1_registered_login and leaves the tip unchanged. With
        // registration hidden, a new name posts the server tip and sets the button to q1_login.
        if (data) {
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.loginBtnTvUpdate, String.class)
                        .setValue(ResUtils.getString(R.string.q1_login));
            }
            LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.updateTipTv, String.class)
                    .setValue(ResUtils.getString(R.string.q1_login_account_tip));
        } else {
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.loginBtnTvUpdate, String.class)
                        .setValue(ResUtils.getString(R.string.q1_registered_login));
            } else {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.updateTipTv, String.class)
                        .setValue(tip);
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.loginBtnTvUpdate, String.class)
                        .setValue(ResUtils.getString(R.string.q1_login));
            }
        }
    }

    @Override
    public void submitCredentials(String account, String pwd, boolean privacyAgreed) {
        // When the policy UI is required and privacyAgreed is false, no request is made here. The
        // typed credentials are handed to the ACCOUNT_LOGIN page instead. Passing true skips this
        // redirect.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy() && !privacyAgreed) {
            //账号登录注册页面
            UIManager.getInstance().show(UserPages.ACCOUNT_LOGIN, new LoginPageInfo(LoginPageInfo.LoginType.QUICK, account, pwd));
            return;
        }

        // The login type is derived from the account and password by AccountUseCase and passed
        // straight to loginByType.
        int targetType = CacheFactory.obtainUseCase(AccountUseCase.class).getLoginType(account, pwd);
        CacheFactory.obtainUseCase(AccountLoginUseCase.class).loginByType(account, pwd, targetType, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String tip) {
                handleLoginSuccess((LoginEntity) data, tip);
            }

            @Override
            public void onFailure(int code, String tip) {
                // On failure the steps run in order: the account, the constant 2 and the failure
                // code go to the sliding verification check, then the failure is reported, then
                // the toast is shown.
                CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(account, 2, code);
                Q1Logger.report(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, ReportUtils.getPropertiesMap(tip, code), getTag());
                showServerFailToast(tip);
            }
        });
    }

    private void handleLoginSuccess(LoginEntity data, String tip) {
        // A successful login is only reported here; this presenter makes no UI change for it.
        Q1Logger.report(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC,
                ReportUtils.getPropertiesMap(tip, 0), getTag());
    }

    @Override
    public void fillAccount() {
        // The callbacks map as follows: loaded fills the account fields, selected posts a
        // recommendation, empty posts true to the password toggle event, and refresh starts a
        // login through UserManagerUseCase.
        CacheFactory.obtainUseCase(AccountUseCase.class).fillRandomAccount(new AccountCallback() {
            @Override
            public void onAccountsLoaded(RegAccountsEntity lastLogin) {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.autoFillAccount,
                        RegAccountsEntity.class).setValue(lastLogin);
            }

            @Override
            public void onAccountSelected(RegAccountsEntity selected) {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.getAccountRecommend,
                        RegAccountsEntity.class).setValue(selected);
            }

            @Override
            public void onEmpty() {
                LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.setPasswordEditToggle,
                        Boolean.class).setValue(true);
            }

            @Override
            public void onRefresh() {
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
            }
        });
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getAutoFillAccount:");
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
