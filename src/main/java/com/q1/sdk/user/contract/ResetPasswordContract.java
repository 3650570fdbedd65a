package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 重置密码 Contract
 */
public interface ResetPasswordContract {

    /**
     * requestReset returns nothing. Its outcome arrives later through the InnerCallback<String>.
     */
    interface ResetPasswordModel extends IBaseModel {

        /**
         * 请求重置密码
         */
        void requestReset(String account, String password, String code,
                          InnerCallback<String> callback);
    }

    /**
     * resetPassword uses the same account, password, code order as requestReset. checkPhone takes
     * the account as well as the phone.
     */
    interface ResetPasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验账号
         */
        void checkAccount(String account);

        /**
         * 校验手机号
         */
        void checkPhone(String account, String phone);

        /**
         * 提交重置密码
         */
        void resetPassword(String account, String password, String code);

        /**
         * 展示结果
         */
        void showResetResult(String message);
    }
}
