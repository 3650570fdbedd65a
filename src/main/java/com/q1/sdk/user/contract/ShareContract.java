package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 分享 Contract
 */
public interface ShareContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ShareModel extends IBaseModel {}

    /**
     * Both methods take the channel as a string. shareWithJump adds a JumpBuilder.
     */
    interface SharePresenter<K> extends IBasePresenter<K> {

        /**
         * 分享到渠道
         */
        void shareTo(String channel);

        /**
         * 带跳转分享
         */
        void shareWithJump(String channel, JumpBuilder jumpBuilder);
    }
}
