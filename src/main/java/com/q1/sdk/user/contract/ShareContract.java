package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 分享 Contract
 */
public interface ShareContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ShareModel extends IBaseModel {}

    /**
     * sendCaptcha takes the phone. submitCaptcha takes the captcha and a JumpBuilder.
     */
    interface SharePresenter<K> extends IBasePresenter<K> {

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
