package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 账号管理 Contract
 */
public interface AccountManageContract {

    /**
     * requestAccountChange takes a type string and an int requestCode. It has no callback and
     * returns nothing.
     */
    interface AccountManageModel extends IBaseModel {

        /**
         * 请求账号变更
         */
        void requestAccountChange(String account, String type, int requestCode);
    }

    /**
     * Accounts are plain strings here. bindAccountWithCode adds requestCode and the verification
     * code. removeAccountWithFlag and switchAccount share the account, type, remember order.
     */
    interface AccountManagePresenter<K> extends IBasePresenter<K> {

        /**
         * 移除账号
         */
        void removeAccount(String account);

        /**
         * 获取账号数量
         */
        int getAccountCount();

        /**
         * 绑定账号
         */
        void bindAccount(String account, String type);

        /**
         * 绑定账号(带验证码)
         */
        void bindAccountWithCode(String account, String type, int requestCode, String verifyCode);

        /**
         * 刷新账号列表
         */
        void refreshAccounts();

        /**
         * 选择账号
         */
        void selectAccount(String account);

        /**
         * 移除账号(带标记)
         */
        void removeAccountWithFlag(String account, String type, boolean remember);

        /**
         * 切换账号
         */
        void switchAccount(String account, String type, boolean remember);
    }
}
