package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 修改密码验证码 Contract
 */
public interface CaptchaContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface CaptchaModel extends IBaseModel {}

    /**
     * updateNickname takes the nickname twice, as the value and as its confirmation.
     */
    interface CaptchaPresenter<K> extends IBasePresenter<K> {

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
