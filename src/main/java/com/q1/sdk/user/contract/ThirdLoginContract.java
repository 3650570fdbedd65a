package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 第三方登录 Contract
 */
public interface ThirdLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ThirdLoginModel extends IBaseModel {}

    /**
     * One method per third-party login, each taking the privacy-agreed flag.
     */
    interface ThirdLoginPresenter<K> extends IBasePresenter<K> {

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
