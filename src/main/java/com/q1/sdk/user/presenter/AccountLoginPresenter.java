/*
 * Routes a login attempt for an account picked from the saved-account list, and supplies that list
 * to the view. loginAccount first requires a network connection, then resumes with stored tokens
 * when the account has any. Otherwise it branches on the account's login type to a phone page, a
 * password login, one-key auth, a device login or a third-party login, each gated by a config flag
 * from LoginConfigUseCase. Password logins go through loginWithAccount, whose failure path reopens
 * the account login page. Every method first offers the call to PatchProxy.proxy with the class's
 * changeQuickRedirect and runs its own body only when that result is not supported.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.AccountListContract;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.impl.AccountListModelImpl;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.LoginWayUseCase;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;
import com.q1.sdk.utils.MatcherUtils;

import java.util.ArrayList;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for the saved-account list. Its model is an AccountListModelImpl.
 */
public class AccountLoginPresenter extends BasePresenter implements AccountListContract.AccountListPresenter {
    /**
     * Static, so one value is shared by every instance; each anonymous callback below declares its
     * own field of the same name for its PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty body: the option is ignored and no configuration is applied by this presenter.
     */
    @Override
    public void getConfigData(Object option) {

    }

    public AccountListContract.AccountListModel createModel() {
        // When PatchProxy reports the call as supported, its result is cast and returned instead;
        // otherwise a new model instance is built on every call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 555, new Class[0], AccountListContract.AccountListModel.class);
        if (proxyResult.isSupported) {
            return (AccountListContract.AccountListModel) proxyResult.result;
        }
        return new AccountListModelImpl();
    }

    @Override
    public void loginAccount(AccountInfo.Account account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 559, new Class[]{AccountInfo.Account.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "doLoginAccount()");
        // No step below runs without a connection; the failure is reported under the LOGIN module
        // and BC source codes passed here.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        String token = account.getAccessToken();
        String refreshToken = account.getRefreshToken();
        String phone = null;
        // Either token alone is enough to skip the login-type switch. An account with only a
        // refresh token still takes this path.
        if (!TextUtils.isEmpty(token) || !TextUtils.isEmpty(refreshToken)) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "\u5176\u5b83\u5e94\u7528\u6b63\u5728\u767b\u5f55\u72b6\u6001\u7684\u8d26\u53f7,\u53ef\u4ee5\u76f4\u63a5\u5237\u65b0Token\u767b\u5f55");
            Q1Logger.report(ReportConstants.Q1_AUTO_LOGIN, null, getTag());
            // The refresh token is passed first and the access token second, the reverse of the
            // order they were read in.
            CacheFactory.obtainUseCase(LoginWayUseCase.class).login(account.getRefreshToken(), account.getAccessToken());
            return;
        }
        // Types 1, 2, 3, 4, 7, 8, 9 and 10 have branches; any other value, such as 0, 5 or 6,
        // falls to the default and opens the main login page.
        int loginType = account.getLoginType();
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "loginType:" + loginType);
        switch (loginType) {
            case 1:
                // The phone is chosen in two steps. An 11-digit username is used first, then a
                // non-empty stored phone field is Base64-decoded and replaces it. An 11-digit
                // username with an empty phone field keeps the username.
                if (MatcherUtils.isNumber11(account.getUsername())) {
                    phone = account.getUsername();
                }
                if (!TextUtils.isEmpty(account.getPhone())) {
                    phone = Base64Util.decode(account.getPhone());
                }
                // The phone is saved to LoginRepository before the phone login page is shown, so
                // that page can read it. With no phone found, nothing is shown.
                if (phone != null) {
                    CacheFactory.obtainRepository(LoginRepository.class).setPhone(phone);
                    UIManager.getInstance().show(UserPages.PHONE_LOGIN);
                    return;
                }
                return;
            case 2:
                // Password login runs only when the config flag allows it and a password is
                // stored; otherwise the selection does nothing.
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2() && !TextUtils.isEmpty(account.getPassword())) {
                    loginWithAccount(account);
                    return;
                }
                return;
            case 3:
                // Only opens the one-key auth page when the state repository is ready. No login is started in this
                // branch.
                if (CacheFactory.obtainRepository(StateRepository.class).isReady()) {
                    CacheFactory.obtainUseCase(ShanyanLogin.class).openLoginAuth();
                    return;
                }
                return;
            case 4:
                // Failure shows the server message as a toast; success is cast to LoginEntity and
                // forwarded to onResult.
                CacheFactory.obtainUseCase(LoginUseCase.class).loginWithCallback(new InnerCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onResult(LoginEntity proxy, String sdkMessage) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 563, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showServerFailToast(message);
                    }

                    @Override
                    public void onSuccess(Object result, String message) {
                        if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 564, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onResult((LoginEntity) result, message);
                    }
                });
                return;
            case 7:
                // Cases 7 to 10 share one pattern: each checks its own LoginConfigUseCase flag,
                // then calls the matching ThirdLoginUseCase method. When the flag is off, the call
                // returns without any page change.
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()) {
                    CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginWeixin();
                    return;
                }
                return;
            case 8:
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()) {
                    CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginQQ(null);
                    return;
                }
                return;
            case 9:
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()) {
                    CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginTap();
                    return;
                }
                return;
            case 10:
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()) {
                    CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginDouYin();
                    return;
                }
                return;
            default:
                UIManager.getInstance().show(UserPages.LOGIN_MAIN);
                return;
        }
    }

    @Override
    public ArrayList<AccountInfo.Account> getAccounts() {
        // Unless PatchProxy supplies the result, the list comes from AccountUseCase and a null
        // list is replaced by a new empty one, so the caller receives a list it can iterate.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 558, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<AccountInfo.Account> accounts = CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList();
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        return accounts;
    }

    private void loginWithAccount(final AccountInfo.Account account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 556, new Class[]{AccountInfo.Account.class}, Void.TYPE).isSupported) {
            return;
        }
        // The stored username and password are sent together. Success casts the result to
        // LoginEntity and passes it to onResult.
        CacheFactory.obtainUseCase(AccountLoginUseCase.class).login(account.getUsername(), account.getPassword(), new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResult(LoginEntity loginEntity, String message) {
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 561, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After the toast, the account login page is opened with the username prefilled
                // through JumpBuilder, so the user can retry by hand.
                showServerFailToast(message);
                JumpBuilder builder = new JumpBuilder();
                builder.setAccount(account.getUsername());
                UIManager.getInstance().show(UserPages.ACCOUNT_LOGIN, builder);
            }

            @Override
            public void onSuccess(Object result, String message) {
                if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 562, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResult((LoginEntity) result, message);
            }
        });
    }

    @Override
    public void selectAccount(AccountInfo.Account account) {
        // Both conditions must hold: the proxy must not handle the call, and the config must
        // require the login policy page. If the proxy handles it, && skips the config query. The
        // policy page receives the account's username and password as a SHARE_ACCOUNT login.
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 557, new Class[]{AccountInfo.Account.class}, Void.TYPE).isSupported && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
            UIManager.getInstance().show(UserPages.LOGIN_POLICY, new LoginPageInfo(LoginPageInfo.LoginType.SHARE_ACCOUNT, account.getUsername(), account.getPassword()));
        }
    }

    /**
     * Delegates to createModel, giving a new AccountListModelImpl unless the a flag is set.
     */
    @Override
    public IBaseModel initModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 560, new Class[0], IBaseModel.class);
        if (proxyResult.isSupported) {
            return (IBaseModel) proxyResult.result;
        }
        return createModel();
    }
}
