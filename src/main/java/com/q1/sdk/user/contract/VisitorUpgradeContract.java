package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 游客升级 Contract
 */
public interface VisitorUpgradeContract {

    /**
     * requestRegisterAccount takes the password and an int login type. It has no callback and
     * returns nothing.
     */
    interface VisitorUpgradeModel extends IBaseModel {

        /**
         * 请求注册账号
         */
        void requestRegisterAccount(String account, String password, int loginType);
    }

    /**
     * Accounts are plain strings here. onBindPhoneFailed adds the error code and the message.
     * bindPhone and registerAccount share the account, secret, flag order.
     */
    interface VisitorUpgradePresenter<K> extends IBasePresenter<K> {

        /**
         * 请求绑定验证码
         */
        void requestBindCaptcha(String phone);

        /**
         * 获取登录主页类型
         */
        int getLoginMainPage();

        /**
         * 绑定手机成功
         */
        void onBindPhoneSuccess(String phone, String message);

        /**
         * 绑定手机失败
         */
        void onBindPhoneFailed(String phone, String username, int errorCode, String message);

        /**
         * 填充账号
         */
        void fillAccount();

        /**
         * 校验账号是否存在
         */
        void checkAccountExist(String account);

        /**
         * 绑定手机
         */
        void bindPhone(String phone, String captcha, boolean isUserCenterPage);

        /**
         * 注册账号
         */
        void registerAccount(String account, String password, boolean isUserCenterPage);
    }
}
