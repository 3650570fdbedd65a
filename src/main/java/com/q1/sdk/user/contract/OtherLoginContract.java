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
     * Every setter takes a single boolean. Only setSwitchStateWithIndex adds an int index.
     */
    interface OtherLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 设置开关状态
         */
        void setSwitchState(boolean state);

        /**
         * 设置开关状态(带索引)
         */
        void setSwitchStateWithIndex(boolean state, int index);

        /**
         * 设置开关启用状态
         */
        void setSwitchEnabled(boolean enabled);

        /**
         * 设置开关可见状态
         */
        void setSwitchVisible(boolean visible);

        /**
         * 设置开关选中状态
         */
        void setSwitchChecked(boolean checked);

        /**
         * 设置开关加载状态
         */
        void setSwitchLoading(boolean loading);
    }
}
