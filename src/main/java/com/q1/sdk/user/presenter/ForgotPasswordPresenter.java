/*
 * Resets a forgotten password and then signs in with it. resetPassword checks the new password's
 * format and the network status, then asks the model from initModel to reset the password for the
 * account using the code. On success it calls loginWithNewPassword with the same account and
 * password; on failure the server message becomes a toast.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.user.contract.ForgotPasswordContract;
import com.q1.sdk.user.impl.ResetPwdConfirmImpl;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

public class ForgotPasswordPresenter extends BasePresenter
        implements ForgotPasswordContract.ForgotPasswordPresenter {
    public ForgotPasswordContract.ForgotPasswordModel createModel() {
        return new ResetPwdConfirmImpl();
    }

    @Override
    public void getConfigData(Object data) {

    }

    @Override
    public void showResetError(String message) {
        showServerFailToast(message);
    }

    @Override
    public void loginWithNewPassword(String account, String pwd) {
        // No callback is passed, so this presenter receives no result from the login.
        CacheFactory.obtainUseCase(AccountLoginUseCase.class)
                .login(account, pwd, null);
    }

    @Override
    public void resetPassword(final String account, final String pwd, String code) {
        // An invalid password or a missing network returns before any request, so the model is
        // never called in those cases.
        if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class)
                .isValidPassword(pwd, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        ((ForgotPasswordContract.ForgotPasswordModel) mModel).requestResetPassword(account, pwd, code, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // log in with the password that was just set
                loginWithNewPassword(account, pwd);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure message is shown as a toast through showResetError.
                showResetError(msg);
            }
        });
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
