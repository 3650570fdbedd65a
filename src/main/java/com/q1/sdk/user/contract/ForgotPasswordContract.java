package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 找回密码 Contract
 */
public interface ForgotPasswordContract {

    /**
     * Both password and code go to the model. The outcome comes back as a String
     * through the callback.
     */
    interface ForgotPasswordModel extends IBaseModel {

        /**
         * 请求重置密码
         */
        void requestResetPassword(String account, String password, String code,
                            InnerCallback<String> callback);
    }

    /**
     * loginWithNewPassword takes account and password. resetPassword adds the verification code
     * as the third argument.
     */
    interface ForgotPasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 展示重置失败
         */
        void showResetError(String message);

        /**
         * 用新密码登录
         */
        void loginWithNewPassword(String account, String password);

        /**
         * 用验证码重置密码
         */
        void resetPassword(String account, String password, String code);
    }
}
