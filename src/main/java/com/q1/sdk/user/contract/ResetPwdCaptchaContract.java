package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 重置密码验证码 Contract
 */
public interface ResetPwdCaptchaContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ResetPwdCaptchaModel extends IBaseModel {}

    /**
     * sendCaptcha takes the phone. submitCaptcha takes the captcha and a JumpBuilder.
     */
    interface ResetPwdCaptchaPresenter<K> extends IBasePresenter<K> {

        /**
         * 发送验证码
         */
        void sendCaptcha(String phone);

        /**
         * 提交验证码
         */
        void submitCaptcha(String captcha, JumpBuilder jumpBuilder);
    }
}
