package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 账号密码绑定 Contract
 */
public interface BindAccountPasswordContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface BindAccountPasswordModel extends IBaseModel {}

    /**
     * bindAccount takes the account and its password.
     */
    interface BindAccountPasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 用账号密码绑定
         */
        void bindAccount(String account, String password);
    }
}
