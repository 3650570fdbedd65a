package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 验证码绑定手机 Contract
 */
public interface BindCaptchaContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface BindCaptchaModel extends IBaseModel {}

    /**
     * bindPhone adds the captcha to the phone that requestCaptcha takes alone.
     */
    interface BindCaptchaPresenter<K> extends IBasePresenter<K> {

        /**
         * 请求验证码
         */
        void requestCaptcha(String phone);

        /**
         * 绑定手机
         */
        void bindPhone(String phone, String captcha);
    }
}
