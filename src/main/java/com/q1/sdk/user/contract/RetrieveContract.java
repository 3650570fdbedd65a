/*
 * Declares the account-retrieval model and presenter. The presenter logs in the chosen
 * RetrieveAccountEntity, which is passed together with a JumpBuilder.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;

/**
 * 找回账号 Contract
 */
public interface RetrieveContract {

    /**
     * The model adds nothing to IBaseModel.
     */
    interface RetrieveModel extends IBaseModel {}

    /**
     * loginAccount takes the JumpBuilder together with the RetrieveAccountEntity.
     */
    interface RetrievePresenter<K> extends IBasePresenter<K> {

        /**
         * 登录所选账号
         */
        void loginAccount(JumpBuilder jumpBuilder, RetrieveAccountEntity retrieveAccountEntity);
    }
}
