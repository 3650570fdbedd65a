package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 忘记密码 Contract
 */
public interface ForgetContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ForgetModel extends IBaseModel {}

    /**
     * sendCaptcha takes only the phone. queryAccounts adds the captcha.
     */
    interface ForgetPresenter<K> extends IBasePresenter<K> {

        /**
         * 发送验证码
         */
        void sendCaptcha(String phone);

        /**
         * 按手机号和验证码查询账号
         */
        void queryAccounts(String phone, String captcha);
    }
}
