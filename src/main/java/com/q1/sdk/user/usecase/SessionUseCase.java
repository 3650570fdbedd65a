/*
 * Refreshes the logged-in session by exchanging stored tokens through UserApi. refreshSession()
 * reads the access and refresh tokens from LoginRepository and passes them to
 * refreshSessionWithTokens(). That method fails at once when either token is empty, and otherwise
 * sends the refresh request with an anonymous callback. On success the callback reports the event,
 * updates user info through LoginUseCase, then copies UserRepository's user info into
 * AccountRepository before notifying the caller. On failure it reports, shows a server toast and
 * forwards the code and message; the caller's callback may be null throughout.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SessionUseCase implements IUseCase {


    /**
     * Each non-trivial method first offers its call, with its own id, to PatchProxy; a
     * supported result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_PREFIX = "SessionUseCase.";


    /**
     * The log tag comes from the shared login object, not from this class.
     */
    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2609, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }

        return Q1Object.Q1LoginObject.getTag();
    }


    /**
     * Static so the anonymous request callback can fetch the outer instance's tag; the proxy call
     * marks it static and passes no instance.
     */
    public static Q1Tag tagOf(SessionUseCase useCase) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{useCase}, null, changeQuickRedirect, true, 2610, new Class[]{SessionUseCase.class}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }

        return useCase.getTag();
    }


    /**
     * 根据保存的用户登录信息，刷新session
     */
    public void refreshSession(final boolean checkAccessToken, final LoginResultCallback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(checkAccessToken ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 2607, new Class[]{boolean.class, LoginResultCallback.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        // Tokens are read at call time, so the most recently saved pair is used.
        String accessToken = CacheFactory.obtainRepository(LoginRepository.class).getAccessToken();
        String refreshToken = CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken();
        // The argument order is refresh token first, then access token.
        refreshSessionWithTokens(checkAccessToken, refreshToken, accessToken, callback);
    }

    /**
     * @param refreshToken     刷新token
     * @param accessToken      accessToken
     */
    public void refreshSessionWithTokens(final boolean checkAccessToken, String refreshToken, String accessToken, final LoginResultCallback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(checkAccessToken ? (byte) 1 : (byte) 0), refreshToken, accessToken, callback}, this, changeQuickRedirect, false, 2608, new Class[]{boolean.class, String.class, String.class, LoginResultCallback.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        // For example, an empty access token with a valid refresh token gives onFailure(-1101,
        // "token is null") and no request is sent.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, LOG_PREFIX + "refreshSession() accessToken or refreshToken is null");
            if (callback != null) {
                callback.onFailure(-1101, "token is null");
            }
            return;
        }

        // checkAccessToken is handed to UserApi unchanged as the last argument.
        UserApi.getInstance().refreshToken(accessToken, refreshToken, new InnerCallback<LoginEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(LoginEntity data, String message) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 2611, new Class[]{LoginEntity.class, String.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }

                // Success is reported with code 0 and the server message.
                Q1Logger.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportUtils.getPropertiesMap(message, 0), tagOf(SessionUseCase.this));
                // Runs before the account update, which then reads user info from UserRepository.
                CacheFactory.obtainUseCase(LoginUseCase.class).refreshUserInfo(data);

                CacheFactory.obtainRepository(AccountRepository.class).updateAccount(CacheFactory.obtainRepository(UserRepository.class).getUserInfo());

                if (callback != null) {
                    callback.onLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 2612, new Class[]{int.class, String.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }

                // The failure report carries the server's code and message.
                Q1Logger.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportUtils.getPropertiesMap(message, code), tagOf(SessionUseCase.this));

                // The toast is shown even when no callback was given.
                Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(LoginEntity data, String message) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 2613, new Class[]{Object.class, String.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }

                // Delegates, so the patch ids for both onSuccess and handleSuccess can intercept a
                // successful result.
                handleSuccess(data, message);
            }
        }, checkAccessToken);
    }


}
