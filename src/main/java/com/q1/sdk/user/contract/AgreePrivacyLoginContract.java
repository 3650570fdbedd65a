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
     * loginAsVisitor takes no input, while loginByType passes account, password and loginType.
     * sendPhoneCode takes only the phone.
     */
    interface AgreePrivacyLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * TapTap登录
         */
        void loginTap();

        /**
         * 展示登录页
         */
        void showLoginPage(LoginPageInfo pageInfo);

        /**
         * 微信登录
         */
        void loginWeixin();

        /**
         * QQ登录
         */
        void loginQQ();

        /**
         * 抖音登录
         */
        void loginDouYin();

        /**
         * 发送验证码
         */
        void sendPhoneCode(String phone);

        /**
         * 游客登录
         */
        void loginAsVisitor();

        /**
         * 按登录类型登录
         */
        void loginByType(String account, String password, int loginType);
    }
}
