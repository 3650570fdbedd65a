package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 密码校验 Contract
 */
public interface PasswordContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface PasswordModel extends IBaseModel {}

    /**
     * submitCaptcha takes the account first and the captcha second.
     */
    interface PasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 请求验证码
         */
        void requestCaptcha(String account);

        /**
         * 提交验证码
         */
        void submitCaptcha(String account, String captcha);
    }
}
