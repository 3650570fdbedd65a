/*
 * Drives the set-account screen. checkAccount reports the typed account and asks AccountUseCase
 * whether the name exists, and shows the server message only when it does. setAccount runs the
 * username, password and network checks in turn, then hands the request to the model. On success
 * it calls refreshSession; on failure it calls showSetAccountError, which shows the shared
 * server-fail toast. Each method with a body first offers its call to PatchProxy, and the
 * anonymous callbacks reach the enclosing presenter through AccountCheckPresenter.this.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.contract.SetAccountContract;
import com.q1.sdk.user.impl.SetAccountImpl;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;
import com.q1.sdk.user.usecase.SessionUseCase;

import java.util.HashMap;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for checking whether an account exists and for setting its password. Its model is a
 * SetAccountImpl.
 */
public class AccountCheckPresenter extends BasePresenter implements SetAccountContract.SetAccountPresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new SetAccountImpl on each call unless a patch returns another model. setAccount
     * later casts mModel to SetAccountModel, so any replacement must implement that contract.
     */
    public SetAccountContract.SetAccountModel createModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], SetAccountContract.SetAccountModel.class);
        if (result.isSupported) {
            return (SetAccountContract.SetAccountModel) result.result;
        }
        return new SetAccountImpl();
    }

    /**
     * Config data is ignored; the presenter has no config handling.
     */
    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 796, new Class[0], IBaseModel.class);
        if (result.isSupported) {
            return (IBaseModel) result.result;
        }
        // Delegates to createModel, so a patch on createModel also changes what initModel returns.
        return createModel();
    }

    @Override
    public void checkAccount(String account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 792, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The account is reported before the request is sent, so the click event is logged even
        // when the check fails or never answers.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(ReportConstants.ACCOUNT, account);
        Q1Logger.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, hashMap, getTag());
        // The existence check is asynchronous; its outcome arrives through the InnerCallback
        // below, not as a return value.
        CacheFactory.obtainUseCase(AccountUseCase.class).checkUserNameExist(account, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 798, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure, handleSuccess is never reached; the server message goes to the base
                // presenter's server-fail toast.
                AccountCheckPresenter.this.showServerFailToast(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 799, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // data is cast to Boolean, so the use case must deliver a Boolean here; any other
                // type throws ClassCastException before handleSuccess runs.
                handleSuccess((Boolean) data, message);
            }

            public void handleSuccess(Boolean exists, String message) {
                if (PatchProxy.proxy(new Object[]{exists, message}, this, changeQuickRedirect, false, 797, new Class[]{Boolean.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a true result shows a tip with the server message. When exists is false
                // nothing is shown, and a null value would throw on unboxing.
                if (exists.booleanValue()) {
                    Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);
                }
            }
        });
    }

    @Override
    public void refreshSession(String account, String password) {
        if (PatchProxy.proxy(new Object[]{account, password}, this, changeQuickRedirect, false, 794, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session is refreshed with true and a null callback, so no result comes back to this
        // presenter; account and password are accepted but not passed on.
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, null);
    }

    @Override
    public void setAccount(final String account, final String password, String verifyCode) {
        if (PatchProxy.proxy(new Object[]{account, password, verifyCode}, this, changeQuickRedirect, false, 793, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Three guards run in order: username, then password, then network. The first one that
        // returns false ends the call, so requestSetAccount only runs when all three pass. All
        // three use the LOGIN toast module.
        if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(account, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        ((SetAccountContract.SetAccountModel) this.mModel).requestSetAccount(account, password, verifyCode, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 801, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures go through showSetAccountError rather than a direct toast, so changing
                // that method changes what the user sees here.
                AccountCheckPresenter.this.showSetAccountError(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 802, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // data is cast to String, which handleSuccess accepts but does not use.
                handleSuccess((String) data, message);
            }

            // After the account is set, refreshSession refreshes the session. account and password
            // are the captured arguments of setAccount.
            public void handleSuccess(String data, String message) {
                if (PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 800, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AccountCheckPresenter.this.refreshSession(account, password);
            }
        });
    }

    /**
     * Set-account failures reach the user through the shared server-fail toast.
     */
    @Override
    public void showSetAccountError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 795, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showServerFailToast(message);
    }
}
