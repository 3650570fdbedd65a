package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 设置密码 Contract
 */
public interface SetPasswordContract {

    /**
     * requestSetPassword returns void. The outcome comes back as a String through the callback.
     */
    interface SetPasswordModel extends IBaseModel {

        /**
         * 请求设置密码
         */
        void requestSetPassword(String password, InnerCallback<String> callback);
    }

    /**
     * onPasswordSet and setPassword carry the password, showSetPasswordError the message.
     */
    interface SetPasswordPresenter<K> extends IBasePresenter<K> {

        /**
         * 密码设置成功
         */
        void onPasswordSet(String password);

        /**
         * 展示设置密码失败
         */
        void showSetPasswordError(String message);

        /**
         * 设置密码
         */
        void setPassword(String password);
    }
}
