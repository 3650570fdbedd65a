package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 跳转链接 Contract
 */
public interface JumpLinkContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface JumpLinkModel extends IBaseModel {}

    /**
     * jumpLink takes the url first and the JumpBuilder second.
     */
    interface JumpLinkPresenter<K> extends IBasePresenter<K> {

        /**
         * 跳转链接
         */
        void jumpLink(String url, JumpBuilder jumpBuilder);
    }
}
