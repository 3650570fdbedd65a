package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 验证码 Contract
 */
public interface VerifyCodeContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface VerifyCodeModel extends IBaseModel {}

    /**
     * sendVerifyCode takes the phone. skipBindPhone takes no arguments.
     */
    interface VerifyCodePresenter<K> extends IBasePresenter<K> {

        /**
         * 发送验证码
         */
        void sendVerifyCode(String phone);

        /**
         * 跳过绑定手机
         */
        void skipBindPhone();
    }
}
