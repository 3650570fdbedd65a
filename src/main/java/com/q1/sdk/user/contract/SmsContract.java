/*
 * Declares the SMS-verification model and presenter; requestSms takes a phone, and verifySms takes
 * that phone with the received code.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 短信验证 Contract
 */
public interface SmsContract {

    interface SmsModel extends IBaseModel {}

    interface SmsPresenter<K> extends IBasePresenter<K> {

        /**
         * 验证短信
         */
        void verifySms(String phone, String code);

        /**
         * 请求短信
         */
        void requestSms(String phone);
    }
}
