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
     * checkProtect takes the account and a code.
     */
    interface ProtectPresenter<K> extends IBasePresenter<K> {

        /**
         * 检查保护
         */
        void checkProtect(String account, String code);
    }
}
