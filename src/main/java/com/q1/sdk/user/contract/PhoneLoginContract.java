package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 手机登录 Contract
 */
public interface PhoneLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface PhoneLoginModel extends IBaseModel {}

    /**
     * sendPhoneCode takes the privacy-agreed flag along with the phone number.
     */
    interface PhoneLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 请求登录验证码
         */
        void requestLoginCaptcha(String phone);

        /**
         * 发送手机验证码
         */
        void sendPhoneCode(boolean privacyAgreed, String phone);
    }
}
