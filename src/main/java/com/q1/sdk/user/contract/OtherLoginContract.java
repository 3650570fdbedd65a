package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 其他登录方式 Contract
 */
public interface OtherLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface OtherLoginModel extends IBaseModel {}

    /**
     * Every login takes the privacy-agreed flag. Only loginWithMode adds an int mode.
     */
    interface OtherLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 游客登录
         */
        void loginAsVisitor(boolean privacyAgreed);

        /**
         * 账号或快速登录(按模式)
         */
        void loginWithMode(boolean privacyAgreed, int mode);

        /**
         * QQ登录
         */
        void loginQQ(boolean privacyAgreed);

        /**
         * 微信登录
         */
        void loginWeixin(boolean privacyAgreed);

        /**
         * TapTap登录
         */
        void loginTap(boolean privacyAgreed);

        /**
         * 抖音登录
         */
        void loginDouYin(boolean privacyAgreed);
    }
}
