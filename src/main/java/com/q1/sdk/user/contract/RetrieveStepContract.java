/*
 * Declares the recovery-step model and a presenter with two navigation methods that take the same
 * JumpBuilder and RetrieveAccountEntity pair.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;

/**
 * 恢复步骤 Contract
 */
public interface RetrieveStepContract {

    interface RetrieveStepModel extends IBaseModel {}

    /**
     * jumpToRetrieveStep and jumpToRetrieveResult share one signature, so callers must pick the
     * right method by name.
     */
    interface RetrieveStepPresenter<K> extends IBasePresenter<K> {

        /**
         * 跳转至恢复步骤
         */
        void jumpToRetrieveStep(JumpBuilder jumpBuilder, RetrieveAccountEntity retrieveAccountEntity);

        /**
         * 跳转至恢复结果
         */
        void jumpToRetrieveResult(JumpBuilder jumpBuilder, RetrieveAccountEntity retrieveAccountEntity);
    }
}
