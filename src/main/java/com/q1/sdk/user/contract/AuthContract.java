package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 认证 Contract
 */
public interface AuthContract {

    /**
     * requestAuth returns void. The outcome comes back as a String through the callback.
     */
    interface AuthModel extends IBaseModel {

        /**
         * 请求认证
         */
        void requestAuth(String idNumber, InnerCallback<String> callback);
    }

    /**
     * cancelAuth carries a message, finishAuth a result, and verifyAuth the id number.
     */
    interface AuthPresenter<K> extends IBasePresenter<K> {

        /**
         * 取消认证
         */
        void cancelAuth(String message);

        /**
         * 完成认证
         */
        void finishAuth(String result);

        /**
         * 校验认证
         */
        void verifyAuth(String idNumber);
    }
}
