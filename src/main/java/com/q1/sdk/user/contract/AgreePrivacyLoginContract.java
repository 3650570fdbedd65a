package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;

/**
 * 同意隐私协议后登录 Contract
 */
public interface AgreePrivacyLoginContract {

    /**
     * The login outcome is delivered as a LoginEntity through the callback, not returned.
     */
    interface AgreePrivacyLoginModel extends IBaseModel {

        /**
         * 请求手机登录
         */
        void requestPhoneLogin(String phone, String code, InnerCallback<LoginEntity> callback);
    }

    /**
     * loginByPhone takes no input, while loginWithCode passes phone, code and requestCode.
     * showCountdown and hideCountdown form a pair. sendPhoneCode takes only the phone.
     */
    interface AgreePrivacyLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 展示协议
         */
        void showAgreement();

        /**
         * 展示登录页
         */
        void showLoginPage(LoginPageInfo pageInfo);

        /**
         * 展示倒计时
         */
        void showCountdown();

        /**
         * 隐藏倒计时
         */
        void hideCountdown();

        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 发送验证码
         */
        void sendPhoneCode(String phone);

        /**
         * 通过手机号登录
         */
        void loginByPhone();

        /**
         * 带验证码登录
         */
        void loginWithCode(String phone, String code, int requestCode);
    }
}
