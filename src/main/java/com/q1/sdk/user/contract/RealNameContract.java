package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 实名认证 Contract
 */
public interface RealNameContract {

    /**
     * requestCaptcha takes account and password, with no callback and no return value.
     */
    interface RealNameModel extends IBaseModel {

        /**
         * 请求验证码图片
         */
        void requestCaptcha(String account, String password);
    }

    /**
     * checkCaptcha takes the same account and password pair as the model call.
     */
    interface RealNamePresenter<K> extends IBasePresenter<K> {

        /**
         * 校验验证码
         */
        void checkCaptcha(String account, String password);
    }
}
