/*
 * Declares the model and presenter for resetting a password after account recovery. The presenter
 * resets with a JumpBuilder and a new password, reports failures, and logs in with the new
 * password. The model sends a jump request whose outcome returns as a String through
 * InnerCallback.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 找回账号后重置密码 Contract
 */
public interface AccountResetPassContract {

    /**
     * requestJump returns nothing; its result arrives only through innerCallback.
     */
    interface AccountResetPassModel extends IBaseModel {

        /**
         * 请求跳转
         */
        void requestJump(String account, String password, String code, String codeType,
                         int requestCode, String url, InnerCallback<String> innerCallback);
    }

    /**
     * onResetFailed puts errorCode first and the JumpBuilder last. resetPassword puts the
     * JumpBuilder first.
     */
    interface AccountResetPassPresenter<K> extends IBasePresenter<K> {

        /**
         * 用验证码重置密码
         */
        void resetPassword(JumpBuilder jumpBuilder, String newPassword);

        /**
         * 重置密码失败
         */
        void onResetFailed(int errorCode, String errorMsg, JumpBuilder jumpBuilder);

        /**
         * 用新密码登录
         */
        void loginWithNewPassword(String account, String newPassword);
    }
}
