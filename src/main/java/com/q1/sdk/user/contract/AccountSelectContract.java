package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.AccountInfo;

/**
 * 账号选择 Contract
 */
public interface AccountSelectContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface AccountSelectModel extends IBaseModel {}

    /**
     * Both methods take an AccountInfo.Account entry, not an account string.
     */
    interface AccountSelectPresenter<K> extends IBasePresenter<K> {

        /**
         * 选择账号
         */
        void selectAccount(AccountInfo.Account account);

        /**
         * 移除账号
         */
        void removeAccount(AccountInfo.Account account);
    }
}
