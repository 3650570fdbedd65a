package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 登录类型选择 Contract
 */
public interface LoginTypeContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface LoginTypeModel extends IBaseModel {}

    /**
     * submitLogin takes no input. submitCredentials passes account, password and the remember flag
     * explicitly.
     */
    interface LoginTypePresenter<K> extends IBasePresenter<K> {

        /**
         * 选择登录类型
         */
        void selectLoginType(String type);

        /**
         * 提交登录
         */
        void submitLogin();

        /**
         * 提交登录(带账号密码)
         */
        void submitCredentials(String account, String password, boolean remember);

        /**
         * 设置加载状态
         */
        void setLoading(boolean loading);

        /**
         * 获取记住密码标记
         */
        boolean isRemembered();

        /**
         * 展示加载状态
         */
        void setLoadingWithMessage(boolean loading, String message);

        /**
         * 展示错误
         */
        void showError(String message);
    }
}
