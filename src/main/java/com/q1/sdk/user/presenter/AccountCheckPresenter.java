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
import com.q1.sdk.user.usecase.UserInfoUseCase;

import java.util.HashMap;

/**
 * Presenter for checking whether an account exists and for setting its password. Its model is a
 * SetAccountImpl.
 */
public class AccountCheckPresenter extends BasePresenter implements SetAccountContract.SetAccountPresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static l0.a_2 ChangeQuickRedirect;

    public SetAccountContract.SetAccountModel createModel() {
        l0.g_2 result = l0.f_2.h(new Object[0], this, ChangeQuickRedirect, false, 791, new Class[0], SetAccountContract.SetAccountModel.class);
        if (result.a) {
            return (SetAccountContract.SetAccountModel) result.b;
        }
        return new SetAccountImpl();
    }

    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public IBaseModel initModel() {
        l0.g_2 result = l0.f_2.h(new Object[0], this, ChangeQuickRedirect, false, 796, new Class[0], IBaseModel.class);
        if (result.a) {
            return (IBaseModel) result.b;
        }
        return createModel();
    }

    @Override
    public void checkAccount(String account) {
        if (l0.f_2.h(new Object[]{account}, this, ChangeQuickRedirect, false, 792, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // The click is reported with the raw account before the existence request, so it is logged
        // even if that request fails.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(ReportConstants.ACCOUNT, account);
        Q1Logger.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, hashMap, getTag());
        CacheFactory.obtainUseCase(AccountUseCase.class).checkUserNameExist(account, new InnerCallback() {
            public static l0.a_2 ChangeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (l0.f_2.h(new Object[]{new Integer(code), message}, this, ChangeQuickRedirect, false, 798, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
                    return;
                }
                AccountCheckPresenter.this.showServerFailToast(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (l0.f_2.h(new Object[]{data, message}, this, ChangeQuickRedirect, false, 799, new Class[]{Object.class, String.class}, Void.TYPE).a) {
                    return;
                }
                handleSuccess((Boolean) data, message);
            }

            // Only an existing account shows the server message as a tip, and false shows nothing.
            // A null data throws NullPointerException at booleanValue.
            public void handleSuccess(Boolean exists, String message) {
                if (l0.f_2.h(new Object[]{exists, message}, this, ChangeQuickRedirect, false, 797, new Class[]{Boolean.class, String.class}, Void.TYPE).a) {
                    return;
                }
                if (exists.booleanValue()) {
                    Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);
                }
            }
        });
    }

    /**
     * Refreshes the session with no callback. account and password are not read.
     */
    @Override
    public void refreshSession(String account, String password) {
        if (l0.f_2.h(new Object[]{account, password}, this, ChangeQuickRedirect, false, 794, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        CacheFactory.obtainUseCase(UserInfoUseCase.class).refreshSession(true, null);
    }

    /**
     * The three checks run in order and stop at the first that returns false. No request is sent
     * unless all pass.
     */
    @Override
    public void setAccount(final String account, final String password, String verifyCode) {
        if (l0.f_2.h(new Object[]{account, password, verifyCode}, this, ChangeQuickRedirect, false, 793, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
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
            public static l0.a_2 ChangeQuickRedirect;

            @Override
            public void onFailure(int code, String message) {
                if (l0.f_2.h(new Object[]{new Integer(code), message}, this, ChangeQuickRedirect, false, 801, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
                    return;
                }
                AccountCheckPresenter.this.showSetAccountError(message);
            }

            @Override
            public void onSuccess(Object data, String message) {
                if (l0.f_2.h(new Object[]{data, message}, this, ChangeQuickRedirect, false, 802, new Class[]{Object.class, String.class}, Void.TYPE).a) {
                    return;
                }
                handleSuccess((String) data, message);
            }

            // After the account is set, refreshSession refreshes the session. account and password
            // are the captured arguments of setAccount.
            public void handleSuccess(String data, String message) {
                if (l0.f_2.h(new Object[]{data, message}, this, ChangeQuickRedirect, false, 800, new Class[]{String.class, String.class}, Void.TYPE).a) {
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
        if (l0.f_2.h(new Object[]{message}, this, ChangeQuickRedirect, false, 795, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        showServerFailToast(message);
    }
}
