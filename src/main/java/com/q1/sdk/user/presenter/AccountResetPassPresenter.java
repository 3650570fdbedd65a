/*
 * Resets a password with a captcha and then signs the user in with the new password. resetPassword
 * runs local checks and then calls ChangePasswordUseCase. On success it calls
 * loginWithNewPassword, whose own success hands control to LoginFlow.checkAuth. A reset failure
 * goes to onResetFailed, which either reopens the password page or shows the server message.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.AccountResetPassContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;
import com.q1.sdk.user.usecase.LoginFlow;

public class AccountResetPassPresenter extends BasePresenter implements AccountResetPassContract.AccountResetPassPresenter {

    /**
     * Returns null, and initModel returns this, so mModel stays null; the methods here work only
     * through use cases.
     */
    public AccountResetPassContract.AccountResetPassModel createModel() {
        return null;
    }

    @Override
    public void resetPassword(final JumpBuilder builder, final String newPassword){
        // The password is checked before the network, so an invalid password ends the call without
        // testing the network. Neither early return reaches the callback or onResetFailed.
        if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(newPassword, ToastCode.CodeModule.LOGIN))
            return;
        else if(!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC))
            return;
        // The JumpBuilder carried into this page supplies the user id, account, mobile and
        // captcha; only the new password comes from input.
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class)
                .resetPasswordWithCaptcha(builder.getUserId(), builder.getAccount(), builder.getMobile(), builder.getCaptcha(), newPassword,
                        new InnerCallback<String>() {
                            @Override
                            public void onSuccess(String result, String message) {
                                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "修改密码成功");
                                // Sign-in uses the builder's account rather than its mobile,
                                // paired with the password that was just set.
                                AccountResetPassPresenter.this.loginWithNewPassword(builder.getAccount(), newPassword);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                // The builder is passed on so that a retry can reopen the password
                                // page with the same user data.
                                AccountResetPassPresenter.this.onResetFailed(errorCode, errorMsg, builder);
                            }
                        });
    }

    @Override
    public void loginWithNewPassword(String account, String newPassword) {
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class)
                .loginWithNewPassword(account, newPassword, new InnerCallback<LoginEntity>() {
                   @Override
                   public void onSuccess(LoginEntity result, String message) {
                       CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
                   }

                   @Override
                   public void onFailure(int errorCode, String errorMsg) {
                       // On a failed sign-in after a successful reset, every page is released and
                       // no message is shown here.
                       UIManager.getInstance().releaseALl();
                   }
                });
    }

    @Override
    public void onResetFailed(int errorCode, String errorMsg, JumpBuilder jumpBuilder) {
        // Only this exact error code reopens the password page with the same builder; any other
        // code shows the server text via showServerFailToast.
        if (errorCode==100201442) UIManager.getInstance().show(UserPages.PASSWORD_PAGE, jumpBuilder);
        else showServerFailToast(errorMsg);
    }

    @Override
    public void getConfigData(Object o) {

    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
