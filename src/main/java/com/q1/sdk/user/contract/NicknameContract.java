package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 昵称管理 Contract
 */
public interface NicknameContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface NicknameModel extends IBaseModel {}

    /**
     * updateNickname takes the nickname twice, as the value and as its confirmation.
     */
    interface NicknamePresenter<K> extends IBasePresenter<K> {

        /**
         * 校验昵称
         */
        void checkNickname(String nickname);

        /**
         * 修改昵称
         */
        void updateNickname(String nickname, String confirmNickname);
    }
}
