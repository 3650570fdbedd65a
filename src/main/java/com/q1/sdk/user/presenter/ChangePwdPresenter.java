/*
 * Sets a new password. ChangePasswordUseCase checks the candidate first; UpdatePwdDispatcher then
 * receives the cached user name, the new password, and the old password and captcha that the
 * previous page carried in the JumpBuilder. Server messages become toasts, and both confirm and
 * cancel release every page held by UIManager.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.contract.ChangePwdContract;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.impl.ChangePwdModelImpl;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.pwd.strategy.UpdatePwdDispatcher;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

public class ChangePwdPresenter extends BasePresenter implements ChangePwdContract.ChangePwdPresenter {

    public ChangePwdContract.ChangePwdModel createModel() {
        return new ChangePwdModelImpl();
    }

    @Override
    public void updatePassword(String newPass, JumpBuilder jumpBuilder) {
        // An invalid password returns before the dispatcher is reached, so no update is attempted.
        if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(newPass, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        // jumpBuilder must not be null, because it is dereferenced here for logging before its
        // fields are read.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "jumpBuilder:" + jumpBuilder.toString());
        // The user name comes from the cached UserRepository, so getUserInfo() must return a
        // non-null user at this point.
        new UpdatePwdDispatcher().update(
                CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName(),
                newPass,
                jumpBuilder.getOldPass(),
                jumpBuilder.getCaptcha(),
                new InputCallback() {
                    @Override
                    public void onInput(String msg) {

                        showServerFailToast(msg);
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm and cancel end the same way, by releasing all UIManager pages.
                        UIManager.getInstance().releaseALl();
                    }

                    @Override
                    public void onCancel() {
                        UIManager.getInstance().releaseALl();
                    }
                });
    }

    @Override
    public void getConfigData(Object o) {
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
