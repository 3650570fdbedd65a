package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 修改密码 Contract
 */
public interface ChangePwdContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ChangePwdModel extends IBaseModel {}

    /**
     * updatePassword takes the new password first and the JumpBuilder second.
     */
    interface ChangePwdPresenter<K> extends IBasePresenter<K> {

        /**
         * 修改密码
         */
        void updatePassword(String newPassword, JumpBuilder jumpBuilder);
    }
}
