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
     * quickLogin takes no input. quickLoginWithFlag passes account, password and the remember
     * flag.
     */
    interface QuickLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 快速登录
         */
        void quickLogin();

        /**
         * 检查快速登录
         */
        void checkQuickLogin(String account);

        /**
         * 带标记快速登录
         */
        void quickLoginWithFlag(String account, String password, boolean remember);
    }
}
