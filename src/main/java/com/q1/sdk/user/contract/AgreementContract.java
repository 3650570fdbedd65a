package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 协议 Contract
 */
public interface AgreementContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface AgreementModel extends IBaseModel {}

    /**
     * setAgreementAccepted carries the agreement content along with the accepted flag.
     */
    interface AgreementPresenter<K> extends IBasePresenter<K> {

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
