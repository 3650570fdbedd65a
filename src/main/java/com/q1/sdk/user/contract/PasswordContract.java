package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 密码校验 Contract
 */
public interface PasswordContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface PasswordModel extends IBaseModel {}

    /**
     * updatePassword takes the old password first and the new one second.
     */
    interface PasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验密码
         */
        void checkPassword(String password);

        /**
         * 修改密码
         */
        void updatePassword(String oldPassword, String newPassword);
    }
}
