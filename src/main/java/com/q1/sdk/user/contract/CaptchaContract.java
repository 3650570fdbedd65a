package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 修改密码验证码 Contract
 */
public interface CaptchaContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface CaptchaModel extends IBaseModel {}

    /**
     * submitCaptcha takes the account the captcha was requested for, and the captcha.
     */
    interface CaptchaPresenter<K> extends IBasePresenter<K> {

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
