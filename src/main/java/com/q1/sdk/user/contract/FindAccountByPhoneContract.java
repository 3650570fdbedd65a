package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 手机号找回账号 Contract
 */
public interface FindAccountByPhoneContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface FindAccountByPhoneModel extends IBaseModel {}

    /**
     * sendCaptcha takes only the phone. queryAccounts adds the captcha.
     */
    interface FindAccountByPhonePresenter<K> extends IBasePresenter<K> {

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
