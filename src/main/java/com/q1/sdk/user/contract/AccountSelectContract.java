/*
 * Declares the account-selection model and a presenter offering two ways to log in a stored
 * AccountInfo.Account.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.AccountInfo;

/**
 * 账号选择 Contract
 */
public interface AccountSelectContract {

    /**
     * Adds no members to IBaseModel.
     */
    interface AccountSelectModel extends IBaseModel {}

    /**
     * Both login methods take the same Account type.
     */
    interface AccountSelectPresenter<K> extends IBasePresenter<K> {

        /**
         * 用保存的密码登录账号
         */
        void loginWithPassword(AccountInfo.Account account);

        /**
         * 按登录类型登录账号
         */
        void loginAccount(AccountInfo.Account account);
    }
}
