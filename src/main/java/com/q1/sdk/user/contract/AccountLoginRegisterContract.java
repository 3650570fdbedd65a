package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 账号登录注册 Contract
 */
public interface AccountLoginRegisterContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface AccountLoginRegisterModel extends IBaseModel {}

    /**
     * fillAccount takes no input. submitCredentials passes account, password and the remember flag
     * explicitly.
     */
    interface AccountLoginRegisterPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验账号是否存在
         */
        void checkAccountExist(String account);

        /**
         * 填充账号
         */
        void fillAccount();

        /**
         * 提交登录(带账号密码)
         */
        void submitCredentials(String account, String password, boolean remember);

        /**
         * 打开找回账号页
         */
        void showRetrieveAccount(boolean privacyAgreed);

        /**
         * 填充记住的账号
         */
        boolean fillRememberedAccount();

        /**
         * 打开找回密码页
         */
        void showRetrievePassword(boolean privacyAgreed, String account);

        /**
         * 更新登录按钮文字
         */
        void updateLoginButton(String account);
    }
}
