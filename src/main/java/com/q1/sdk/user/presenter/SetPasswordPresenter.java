/*
 * Sets a new password, then refreshes the session and stores the password with the current
 * account. setPassword checks the password locally and the network, then asks the model to save
 * it. A failure goes to showSetPasswordError; a success shows the server message and calls
 * onPasswordSet. onPasswordSet refreshes the session and, once login succeeds, saves the user
 * name, new password, login type and user info to AccountRepository before calling
 * UIManager.releaseALl.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.contract.SetPasswordContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.impl.SetPasswordImpl;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;
import com.q1.sdk.user.usecase.SessionUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SetPasswordPresenter extends BasePresenter implements SetPasswordContract.SetPasswordPresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new SetPasswordImpl unless a patch supplies a model. setPassword casts mModel to
     * SetPasswordModel, so a replacement must implement that contract.
     */
    public SetPasswordContract.SetPasswordModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 803, new Class[0], SetPasswordContract.SetPasswordModel.class);
        if (result.isSupported) {
            return (SetPasswordContract.SetPasswordModel) result.result;
        }
        return new SetPasswordImpl();
    }

    /**
     * Config data is ignored.
     */
    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], IBaseModel.class);
        if (result.isSupported) {
            return (IBaseModel) result.result;
        }
        // Delegates to createModel, so patching createModel also changes the model initModel
        // returns.
        return createModel();
    }

    /**
     * The local password check runs first, then the network check. Either failing stops before
     * requestSetPassword.
     */
    @Override
    public void setPassword(final String password) {
        if (PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 804, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        ((SetPasswordContract.SetPasswordModel) this.mModel).requestSetPassword(password, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 809, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures are routed through showSetPasswordError instead of a direct toast, so
                // that method controls what the user sees.
                SetPasswordPresenter.this.showSetPasswordError(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 810, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // data is cast to String, which handleSuccess receives but ignores.
                handleSuccess((String) data, message);
            }

            // The server message is shown as a tip before onPasswordSet runs with the same password.
            public void handleSuccess(String data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 808, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);
                SetPasswordPresenter.this.onPasswordSet(password);
            }
        });
    }

    @Override
    public void onPasswordSet(final String password) {
        if (PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 805, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The refresh is called with true and a callback. The new password is captured from this
        // method's argument because the refresh itself never receives it.
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A failed refresh does nothing: the account is not saved and the pages are not
            // released.
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onLoginSuccess(LoginEntity loginEntity) {
                if (PatchProxy.proxy(new Object[]{loginEntity}, this, changeQuickRedirect, false, 811, new Class[]{LoginEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The user name comes from UserRepository after the refresh, so saveAccount pairs
                // the current user with the password passed to onPasswordSet. The login type comes
                // from LoginRepository.
                UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
                CacheFactory.obtainRepository(AccountRepository.class).saveAccount(userInfo.getUserName(), password, CacheFactory.obtainRepository(LoginRepository.class).getLoginType(), userInfo);
                // Pages are released only after the account has been saved.
                UIManager.getInstance().releaseALl();
            }
        });
    }

    @Override
    public void showSetPasswordError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 806, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the base presenter's server-fail toast with the server message.
        showServerFailToast(message);
    }
}
