/*
 * Handles picking a saved account to log in again. loginAccount stops the addiction timer, checks
 * the network and notifies the user manager of the switch. It then branches on the account's login
 * type to a quick path: auto login, stored password, ShanyanLogin auth, the phone page, or a
 * third-party login, each gated by a config flag or state. Any branch whose gate fails falls
 * through to the login home page. loginWithPassword serves the stored-password path and, if the
 * server rejects the login, sends the user to the account login page.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.AccountSelectContract;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.impl.AccountSelectModelImpl;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.utils.MatcherUtils;

/**
 * Presenter for the saved-account list. loginWithPassword logs in with the stored credentials,
 * and loginAccount starts a login chosen by the account's login type.
 */
public class SwitchAccountPresenter extends BasePresenter implements AccountSelectContract.AccountSelectPresenter {
    public AccountSelectContract.AccountSelectModel createLoginModel() {
        return new AccountSelectModelImpl();
    }

    @Override
    public IBaseModel initModel() {
        return createLoginModel();
    }

    @Override
    public void loginWithPassword(final AccountInfo.Account account) {
        final AccountLoginUseCase accountLoginUseCase = CacheFactory.obtainUseCase(AccountLoginUseCase.class);
        accountLoginUseCase.login(
                account.getUsername(),
                account.getPassword(),
                new InnerCallback() {
                    public void handleLogin(LoginEntity data, String display) {
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // After the failure toast, the account login page opens with the username
                        // prefilled through JumpBuilder so only a new password is needed.
                        showServerFailToast(errorMsg);
                        JumpBuilder jumpBuilder = new JumpBuilder();
                        jumpBuilder.setAccount(account.getUsername());
                        UIManager.getInstance().show(
                                UserPages.ACCOUNT_LOGIN,
                                jumpBuilder
                        );
                    }

                    @Override
                    public void onSuccess(Object data, String display) {
                        // The cast to LoginEntity throws ClassCastException for any other data
                        // type.
                        handleLogin((LoginEntity) data, display);
                    }
                }
        );
    }

    @Override
    public void loginAccount(AccountInfo.Account account) {
        // The timer is stopped before the network check, so it stays stopped even when the method
        // returns early offline.
        AddictionTimerHelper.getInstance().stopSchedule();
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        final UserManagerUseCase userManagerUseCase = CacheFactory.obtainUseCase(UserManagerUseCase.class);
        // The switch callback fires before any branch, including branches that end at the home
        // page.
        userManagerUseCase.onSwitchAccountCallback();
        int loginType = account.getLoginType();
        Log.e("onItemClick", "loginType:" + loginType);
        // Type 4 always runs LoginUseCase without any account data. On failure it only toasts and
        // does not fall back to the home page.
        if (loginType == 4) {
            final LoginUseCase autoLoginUseCase = CacheFactory.obtainUseCase(LoginUseCase.class);
            autoLoginUseCase.loginWithCallback(new InnerCallback() {
                public void handleLogin(LoginEntity data, String display) {
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    showServerFailToast(errorMsg);
                }

                @Override
                public void onSuccess(Object data, String display) {
                    handleLogin((LoginEntity) data, display);
                }
            });
            return;
        }
        if (loginType == 2) {
            final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            // Type 2 reuses loginWithPassword only when isLoginLogic2 is on and a password is stored.
            // A null or empty password falls back to the home page.
            if (configUseCase.isLoginLogic2() && !TextUtils.isEmpty(account.getPassword())) {
                loginWithPassword(account);
                return;
            }
        } else if (loginType == 3) {
            // Type 3 opens the ShanyanLogin auth only when StateRepository reports ready;
            // otherwise it falls to the home page.
            final StateRepository stateRepository = CacheFactory.obtainRepository(StateRepository.class);
            if (stateRepository.isReady()) {
                final ShanyanLogin shanyanLogin = CacheFactory.obtainUseCase(ShanyanLogin.class);
                shanyanLogin.openLoginAuth();
                return;
            }
        } else if (loginType == 1) {
            String phone = account.getPhone();
            // The phone is stored Base64-encoded. It is decoded and must pass isNumber11 before
            // being put in LoginRepository and the phone login page opens.
            phone = Base64Util.decode(phone);
            if (MatcherUtils.isNumber11(phone)) {
                final LoginRepository loginRepository = CacheFactory.obtainRepository(LoginRepository.class);
                loginRepository.setPhone(phone);
                UIManager.getInstance().show(UserPages.PHONE_LOGIN);
                return;
            }
        } else if (loginType == 8) {
            // Types 8, 7, 9 and 10 share one pattern: each starts QQ (with a null argument),
            // Weixin, Tap or DouYin login only when isLoginLogic5, 4, 6 or 8 is on. For example,
            // type 7 with isLoginLogic4 off reaches the home page.
            final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            if (configUseCase.isLoginLogic5()) {
                ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);
                thirdLoginUseCase.loginQQ(null);
                return;
            }
        } else if (loginType == 7) {
            final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            if (configUseCase.isLoginLogic4()) {
                ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);

                thirdLoginUseCase.loginWeixin();
                return;
            }
        } else if (loginType == 9) {
            final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            if (configUseCase.isLoginLogic6()) {
                ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);

                thirdLoginUseCase.loginTap();
                return;
            }
        } else if (loginType == 10) {
            final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            if (configUseCase.isLoginLogic8()) {
                ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);

                thirdLoginUseCase.loginDouYin();
                return;
            }
        }
        // No quick login applies for this account: fall back to the login home page
        UIManager.getInstance().show(UserPages.LOGIN_HOME);
    }

    /**
     * Config passed to this presenter is ignored.
     */
    @Override
    public void getConfigData(Object config) {

    }
}
