package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 找回密码验证码 Contract
 */
public interface FindPwdContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface FindPwdModel extends IBaseModel {}

    /**
     * submitCaptcha takes the account first and the captcha second.
     */
    interface FindPwdPresenter<K> extends IBasePresenter<K> {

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
