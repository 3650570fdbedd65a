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
     * The phone and code go to the model together. The outcome returns as a LoginEntity
     * through the callback.
     */
    interface PhoneCaptchaLoginModel extends IBaseModel {

        /**
         * 请求手机登录
         */
        void requestPhoneLogin(String phone, String code, InnerCallback<LoginEntity> callback);
    }

    /**
     * requestCaptcha takes only the phone. loginWithCaptcha adds the captcha and the direct-login
     * flag.
     */
    interface PhoneCaptchaLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 请求短信验证码
         */
        void requestCaptcha(String phone);

        /**
         * 用验证码登录
         */
        void loginWithCaptcha(String phone, String captcha, boolean directLogin);
    }
}
