package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 手机登录 Contract
 */
public interface PhoneLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface PhoneLoginModel extends IBaseModel {}

    /**
     * setAgreementAccepted carries the agreement content along with the accepted flag.
     */
    interface PhoneLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 展示协议
         */
        void showAgreement(String url);

        /**
         * 设置协议接受状态
         */
        void setAgreementAccepted(boolean accepted, String agreementContent);
    }
}
