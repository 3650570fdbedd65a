/*
 * Decides which login type the SDK should present and runs a login from the saved token pair.
 * resolveLoginWay checks conditions in a fixed order: shared-account login for game-sourced calls,
 * then auto login, then the no-UI gate, then a numeric login way mapped to a LoginType. login
 * hands credentials to SessionUseCase, and its callback reports the outcome. On failure the
 * callback also clears the tokens and restarts login through UserManagerUseCase. All state is read
 * from repositories and use cases obtained from CacheFactory on each call.
 */
package com.q1.sdk.user.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.args.LoginReporter;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;

public class LoginWayUseCase implements IUseCase {

    private static final String LOG_PREFIX = "LoginWayUseCase.";

    public LoginWayUseCase() {}


    /**
     * 解析登录方式
     */
    public LoginType resolveLoginWay(SourceType... sourceType) {
        // Only the first vararg is examined; a null or empty array skips both FROM_GAME branches.
        // The shared-account branch also needs the account manager logged in, a first login since
        // install, and at least one listed account.
        if (sourceType != null
                && sourceType.length > 0
                && SourceType.FROM_GAME.equals(sourceType[0])
                && CacheFactory.obtainRepository(LoginRepository.class).isAccountManagerLoggedIn()
                && CacheFactory.obtainRepository(LoginRepository.class).isInstallFirstLogin()
                && CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList().size() > 0) {
            // 已经登录过，且有账号列表时，不需要弹窗
            return LoginType.SHARE_ACCOUNT_LOGIN;
        } else if (sourceType != null
                && sourceType.length > 0
                && SourceType.FROM_GAME.equals(sourceType[0])
                && CacheFactory.obtainRepository(LoginRepository.class).isLoggedIn()
        ) {
            // 已经登录过，不需要弹窗
            return LoginType.AUTO_LOGIN;

        } else if (shouldShowNoUiLogin(
                CacheFactory.obtainUseCase(ConfigUseCase.class).getLoginMainPage())) {
            return LoginType.NO_UI_LOGIN;
        } else {
            // Example: a stored type of -200 with a configured main page of 3 yields 3, but if
            // StateRepository is not ready, none of the later branches match and the result is
            // OTHER_WAY_LOGIN.
            int loginWay = getLoginType();
            if (loginWay == 3 && CacheFactory.obtainRepository(StateRepository.class).isReady()) {
                return LoginType.ONE_KEY_LOGIN;
            } else if (loginWay == 1
                    && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1()) {
                return LoginType.PHONE_LOGIN;

            } else if (loginWay == 2
                    && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
                return LoginType.ACCOUNT_LOGIN;

            } else if (loginWay == 4) {
                return LoginType.THIRD_LOGIN;
            } else {
                return LoginType.OTHER_WAY_LOGIN;
            }
        }
    }

    /**
     * 使用账户密码登录
     */
    public void loginWithSavedAccount() {

        // The refresh token fills the userName parameter and the access token fills psd, and login
        // forwards them in that order to refreshSessionWithTokens.
        login(
                CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken(),
                CacheFactory.obtainRepository(LoginRepository.class).getAccessToken()
        );
    }

    public void login(String userName, String psd) {

        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSessionWithTokens(false, userName, psd, new LoginResultCallback() {
            @Override
            public void onFailure(final int resultCode, final String message) {
                Q1Logger
                        .builder(ReportFrom.FROM_SDK, resolveLoginTag(LoginWayUseCase.this))
                        .action(ReportConstants.Q1_USER_LOGIN_FAIL)
                        .params("resultCode", resultCode)
                        .params("message", message)
                        .params("loginType", Integer.valueOf(99))
                        .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                        .track();

                // The tokens are blanked before UserManagerUseCase.login starts, so a later
                // loginWithSavedAccount forwards empty strings rather than the rejected pair.
                CacheFactory.obtainRepository(LoginRepository.class).saveTokens("", "");
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login();

                LoginReporter.trackRegisterLoginError(message, resultCode, CacheFactory.obtainRepository(LoginRepository.class).getLoginType());
                LoginReporter.reportLoginFailure();
            }

            @Override
            public void onLoginSuccess(LoginEntity loginEntity) {
                // 这里处理登录成功后的动作
                LoginReporter.handleLoginSuccess(false, true);


                CacheFactory.obtainUseCase(LoginFlow.class).checkIdCardBlock();


                String loginName = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName();
                String loginMask = loginName;
                // An eleven-digit name is replaced with StringUtil.getStarMobile's output before
                // reporting; any other name is reported unchanged.
                if (MatcherUtils.isNumber11(loginName)) {
                    loginMask = StringUtil.getStarMobile(loginName);
                }

                HashMap<String, Object> reportAttrs = new HashMap<>();
                reportAttrs.put(ReportConstants.ACCOUNT, loginMask);

                Q1Logger.report(
                        ReportConstants.Q1_USER_AUTO_SUC,
                        reportAttrs,
                        resolveLoginTag(LoginWayUseCase.this));
            }
        });

    }

    /**
     * 登录埋点使用的Tag
     */
    private Q1Tag getLoginTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * This static accessor lets the anonymous callback reach the private getLoginTag through the
     * outer instance. The tag comes from Q1LoginObject regardless of which instance is passed.
     */
    public static Q1Tag resolveLoginTag(LoginWayUseCase loginWayUseCase) {
        return loginWayUseCase.getLoginTag();
    }

    /**
     * 获取登录方式
     */
    private int getLoginType() {

        int loginWay = CacheFactory.obtainRepository(LoginRepository.class).getLoginType();
        // Example: a stored 0 with a configured main page of 2 returns 2. A stored 1 is returned
        // as is, without consulting the config.
        if (-200 == loginWay /* 初始化默认值 */
                || loginWay == 4
                || loginWay == 0) {
            // 登录方式为初始值、4 或 0 时，改用配置的登录主页
            loginWay = CacheFactory.obtainUseCase(ConfigUseCase.class).getLoginMainPage();
        }

        Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_PREFIX + "getLoginType(): " + loginWay);
        return loginWay;
    }

    /**
     * 首次安装登陆,
     * 且当logic2打开时
     * 仅随机一次 NO UI
     * 其他登陆方式不随机
     */
    public boolean shouldShowNoUiLogin(int loginWay) {
        // Returns true only when all four conditions hold: first login since install, a login way
        // of 2, needFillRandomNoUi, and isLoginLogic2. The checks run in that order and stop at
        // the first one that fails. resolveLoginWay passes the configured main page here, not the
        // stored login type.
        boolean isFirstLogin = CacheFactory.obtainRepository(LoginRepository.class).isInstallFirstLogin();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_PREFIX + "showNoUiLogin() is first login:" + isFirstLogin + "; loginWay = " + loginWay);
        if (!isFirstLogin) {
            return false;
        }

        if (loginWay != 2) {
            return false;
        }

        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needFillRandomNoUi()) {
            return false;
        }

        if (!CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
            return false;
        }

        // This debug line is logged only when every check has passed.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_PREFIX + "not ui login:");
        return true;
    }


}
