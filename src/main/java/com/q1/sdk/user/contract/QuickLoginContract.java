package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 快速登录 Contract
 */
public interface QuickLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface QuickLoginModel extends IBaseModel {}

    /**
     * fillAccount takes no input. submitCredentials passes account, password and the
     * privacy-agreed flag.
     */
    interface QuickLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 填充账号
         */
        void fillAccount();

        /**
         * 校验账号是否存在
         */
        void checkAccountExist(String account);

        /**
         * 提交账号密码登录
         */
        void submitCredentials(String account, String password, boolean privacyAgreed);
    }
}
