package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 绑定信息 Contract
 */
public interface BindContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface BindModel extends IBaseModel {}

    /**
     * bindAccount takes the account and the captcha, while requestCaptcha takes an int captcha type.
     */
    interface BindPresenter<K> extends IBasePresenter<K> {

        /**
         * 用验证码绑定账号
         */
        void bindAccount(String account, String captcha);

        /**
         * 请求验证码
         */
        void requestCaptcha(String account, int type);
    }
}
