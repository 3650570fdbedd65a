package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 设置账号 Contract
 */
public interface SetAccountContract {

    /**
     * requestSetAccount returns nothing. Its outcome arrives later through the InnerCallback<String>.
     */
    interface SetAccountModel extends IBaseModel {

        /**
         * 请求设置账号
         */
        void requestSetAccount(String account, String password, String code,
                          InnerCallback<String> callback);
    }

    /**
     * setAccount uses the same account, password, code order as requestSetAccount. refreshSession
     * takes the account as well as the password.
     */
    interface SetAccountPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验账号
         */
        void checkAccount(String account);

        /**
         * 刷新会话
         */
        void refreshSession(String account, String password);

        /**
         * 提交设置账号
         */
        void setAccount(String account, String password, String code);

        /**
         * 展示设置账号失败
         */
        void showSetAccountError(String message);
    }
}
