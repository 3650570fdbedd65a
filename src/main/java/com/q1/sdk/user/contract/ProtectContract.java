package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 保护流程 Contract
 */
public interface ProtectContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ProtectModel extends IBaseModel {}

    /**
     * bindAccount takes the account and its password.
     */
    interface ProtectPresenter<K> extends IBasePresenter<K> {

        /**
         * 用账号密码绑定
         */
        void bindAccount(String account, String password);
    }
}
