/*
 * Declares the security-verification contract. The presenter checks security, verifies an account,
 * and receives either an error message or a result string. The model requests verification for an
 * account and returns the outcome through InnerCallback<String>.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 安全验证 Contract
 */
public interface SecurityContract {

    /**
     * requestSecurity returns nothing; its result arrives only through the callback.
     */
    interface SecurityModel extends IBaseModel {

        /**
         * 请求安全验证
         */
        void requestSecurity(String account, InnerCallback<String> callback);
    }

    interface SecurityPresenter<K> extends IBasePresenter<K> {

        /**
         * 校验安全
         */
        void checkSecurity();

        /**
         * 验证安全
         */
        void verifySecurity(String account);

        /**
         * 安全错误
         */
        void onSecurityError(String message);

        /**
         * 安全结果
         */
        void onSecurityResult(String result);
    }
}
