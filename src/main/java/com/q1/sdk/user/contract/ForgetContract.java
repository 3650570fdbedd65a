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
     * checkForgetAccount takes only the account. sendForgetCode adds a code.
     */
    interface ForgetPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验忘记账号
         */
        void checkForgetAccount(String account);

        /**
         * 发送忘记验证码
         */
        void sendForgetCode(String account, String code);
    }
}
