package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 注册 Contract
 */
public interface RegisterContract {

    /**
     * Both password and confirmPassword go to the model. The outcome comes back as a String
     * through the callback.
     */
    interface RegisterModel extends IBaseModel {

        /**
         * 请求注册
         */
        void requestRegister(String account, String password, String confirmPassword,
                            InnerCallback<String> callback);
    }

    /**
     * registerWithPassword takes account and password. registerWithCode adds the verification code
     * as the third argument.
     */
    interface RegisterPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验注册账号
         */
        void checkRegisterAccount(String account);

        /**
         * 带密码注册
         */
        void registerWithPassword(String account, String password);

        /**
         * 带验证码注册
         */
        void registerWithCode(String account, String password, String code);
    }
}
