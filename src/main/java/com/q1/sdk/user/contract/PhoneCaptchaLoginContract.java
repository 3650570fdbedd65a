package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.LoginEntity;

/**
 * 手机验证码登录 Contract
 */
public interface PhoneCaptchaLoginContract {

    /**
     * The email and password go to the model together. The outcome returns as a LoginEntity
     * through the callback.
     */
    interface PhoneCaptchaLoginModel extends IBaseModel {

        /**
         * 请求邮箱登录
         */
        void requestEmailLogin(String email, String password, InnerCallback<LoginEntity> callback);
    }

    /**
     * loginWithEmail takes only the email. loginWithEmailFlag adds the password and the remember
     * flag.
     */
    interface PhoneCaptchaLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 使用邮箱登录
         */
        void loginWithEmail(String email);

        /**
         * 带标记登录邮箱
         */
        void loginWithEmailFlag(String email, String password, boolean remember);
    }
}
