package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.AccountInfo;

import java.util.ArrayList;

/**
 * 账号列表 Contract
 */
public interface AccountListContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface AccountListModel extends IBaseModel {}

    /**
     * getAccounts returns an ArrayList of AccountInfo.Account, the same type that selectAccount
     * and loginAccount take.
     */
    interface AccountListPresenter<K> extends IBasePresenter<K> {

        /**
         * 获取账号列表
         */
        ArrayList<AccountInfo.Account> getAccounts();

        /**
         * 选择账号
         */
        void selectAccount(AccountInfo.Account account);

        /**
         * 登录账号
         */
        void loginAccount(AccountInfo.Account account);
    }
}
