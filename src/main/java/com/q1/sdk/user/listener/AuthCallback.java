/*
 * Drives the wait after a real-name check succeeds. handleAuthSuccess shows a loading dialog,
 * starts a CountdownHandler timer and asks SessionUseCase to refresh the session, and each
 * successful refresh reads the cached real-name status to choose the next step. A pending status
 * retries the refresh after 500 ms. A confirmed status ends with onFinish, a locked ID card ends
 * with onSuccess, and a refresh failure ends with onError; each of these endings first dismisses
 * the loading dialog and stops the timer. If the timer fires first, onTimeout sets cancelTask and
 * ends with onFinish, and later refresh results then stop without calling back, except for a
 * locked ID card.
 */
package com.q1.sdk.user.listener;

import android.os.Handler;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.LoadingDialog;
import com.q1.sdk.common.usecase.OnlineTimeManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.callback.AuthResultCallback;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.countdown.CountdownHandler;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.SessionUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 实名制回调
 */
public class AuthCallback implements InnerCallback<String>, CountdownHandler.OnTimeoutListener {
    /**
     * Redirect handed to PatchProxy by every method of this class; a method body is skipped when
     * the proxy reports the call supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AuthCallback.";
    /**
     * Null when the builder got no callback or was given null; every place that calls it checks
     * for null first.
     */
    private final AuthResultCallback callback;
    /**
     * Created once per instance and shown only when not already showing, so repeated
     * handleAuthSuccess calls reuse the same dialog.
     */
    private final LoadingDialog loadingDialog;
    /**
     * releaseResources stops this timer and sets the field to null, so a second release skips it.
     * handleAuthSuccess calls startTimer without a null check, so it must run before the flow has
     * ended.
     */
    private CountdownHandler authHelper;
    /**
     * Set only by onTimeout and never reset. Once true, resolveNameStatus returns 0 unless the ID
     * card is locked, and a refresh failure no longer reaches onError.
     */
    private boolean cancelTask;

    /**
     * Internal codes from resolveNameStatus: CODE_PROMPT leads to a retry, CODE_ENTER to onFinish
     * and CODE_REJECT to rejectAuth. The 0 returned after a timeout matches none of them, so
     * nothing happens.
     */
    private static final int CODE_PROMPT = 99;
    private static final int CODE_ENTER = 100;
    private static final int CODE_REJECT = 400;

    /**
     * Only build() calls this. The CountdownHandler is given this instance as its
     * OnTimeoutListener, which is how onTimeout gets called.
     */
    private AuthCallback(AuthCallbackBuilder builder) {
        this.loadingDialog = new LoadingDialog();
        this.cancelTask = false;
        this.callback = AuthCallbackBuilder.getCallback(builder);
        this.authHelper = new CountdownHandler(this);
    }

    /**
     * Static entry used by the delayed Runnable in scheduleRetry to start another session refresh
     * on the given instance.
     */
    public static void retryAuth(AuthCallback authCallback) {
        if (PatchProxy.proxy(new Object[]{authCallback}, null, changeQuickRedirect, true, 200, new Class[]{AuthCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        authCallback.loadAccountStatus();
    }

    /**
     * A new builder holds no callback until setCallback is called.
     */
    public static AuthCallbackBuilder newBuilder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 198, new Class[0], AuthCallbackBuilder.class);
        if (result.isSupported) {
            return (AuthCallbackBuilder) result.result;
        }
        return new AuthCallbackBuilder();
    }

    /**
     * Static entry used by the refresh success callback to run dispatchByNameStatus on the given
     * instance.
     */
    public static void checkNameStatus(AuthCallback authCallback) {
        if (PatchProxy.proxy(new Object[]{authCallback}, null, changeQuickRedirect, true, 201, new Class[]{AuthCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        authCallback.dispatchByNameStatus();
    }

    /**
     * 获取实名制回调日志tag
     *
     * @return Q1Tag
     */
    private Q1Tag getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Static entry used by the refresh failure callback; it only dismisses the loading dialog and
     * stops the timer.
     */
    public static void closeAuthFromTask(AuthCallback authCallback) {
        if (PatchProxy.proxy(new Object[]{authCallback}, null, changeQuickRedirect, true, 202, new Class[]{AuthCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        authCallback.closeAuth();
    }

    /**
     * 延迟500毫秒后重新查询账号状态
     */
    private void scheduleRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // new Handler() binds to the Looper of the thread running scheduleRetry, so that thread
        // must have one, and the retry runs there 500 ms later. The loop ends when the status
        // becomes 1 or 3, the ID card is locked, a refresh fails, or onTimeout sets cancelTask.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                retryAuth(AuthCallback.this);
            }
        }, 500L);
    }

    private void loadAccountStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Success re-reads the cached name status. Failure releases the loading dialog and the
        // timer, then reports the error to callback unless the timeout has already ended the flow.
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginSuccess(LoginEntity loginEntity) {
                if (PatchProxy.proxy(new Object[]{loginEntity}, this, changeQuickRedirect, false, 204, new Class[]{LoginEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                AuthCallback.checkNameStatus(AuthCallback.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 205, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This release also runs when cancelTask is set; proceedLogin has then already
                // released, and the null authHelper is skipped.
                AuthCallback.closeAuthFromTask(AuthCallback.this);
                AuthResultCallback resultCallback = AuthCallback.this.callback;
                if (resultCallback != null && !AuthCallback.this.cancelTask) {
                    resultCallback.onError(code, msg);
                }
            }
        });
    }

    /**
     * 根据readNameStatus判断下一步操作：继续登录、延迟重试或结束流程
     */
    private void dispatchByNameStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any status other than 3, including the pending 2, clears the auth tip flag in
        // AddictionRepository, while 3 leaves it unchanged. This runs before the cancelTask check,
        // so it also happens for refreshes that finish after a timeout.
        if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getReadNameStatus() != 3) {
            CacheFactory.obtainRepository(AddictionRepository.class).setAuthTipStatus(false);
        }
        // For example, status 2 gives CODE_PROMPT and another refresh 500 ms later, status 1 gives
        // CODE_ENTER and onFinish, and the 0 returned after a timeout ends here without any
        // action.
        int resolveNameStatus = resolveNameStatus();
        if (resolveNameStatus != CODE_PROMPT) {
            if (resolveNameStatus != CODE_ENTER) {
                if (resolveNameStatus == CODE_REJECT) {
                    rejectAuth();
                }
                return;
            }
            proceedLogin();
            return;
        }
        scheduleRetry();
    }

    /**
     * 将实名状态转换为处理结果码
     *
     * @return int
     */
    private int resolveNameStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The ID card lock is checked before cancelTask, so a lock found after the timeout still
        // reaches rejectAuth.
        if (CacheFactory.obtainRepository(UserRepository.class).isIdCardLocked()) {
            return CODE_REJECT;
        } else if (this.cancelTask) {
            return 0;
        } else {
            int readNameStatus = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getReadNameStatus();
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "mReadNameStatusResult:" + readNameStatus);
            // Status 2, and any value outside 1 to 3 such as 0 or 4, is treated as not yet settled
            // and retried; only 1 and 3 continue the login.
            if (readNameStatus == 2) {
                return CODE_PROMPT;
            } else if (readNameStatus >= 1 && readNameStatus <= 3) {
                return CODE_ENTER;
            } else {
                return CODE_PROMPT;
            }
        }
    }

    private void proceedLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismiss and stopTimer are called before onFinish. onTimeout also ends the flow through
        // this method.
        releaseResources();
        AuthResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onFinish();
        }
    }

    /**
     * 关闭实名制并清理资源
     */
    private void closeAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        releaseResources();
    }

    /**
     * 关闭loading并停止倒计时
     */
    private void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingDialog loadingDialog2 = this.loadingDialog;
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
        CountdownHandler countdownHandler = this.authHelper;
        if (countdownHandler != null) {
            countdownHandler.stopTimer();
            this.authHelper = null;
        }
    }

    /**
     * 身份证被锁定时清理资源并结束实名流程
     */
    private void rejectAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A locked ID card reports onSuccess rather than onError, after the same cleanup as
        // proceedLogin.
        releaseResources();
        AuthResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 197, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before proceedLogin so that a refresh still in flight, or a retry already posted,
        // ends without a callback when it completes, unless the ID card is locked.
        this.cancelTask = true;
        proceedLogin();
    }

    /**
     * 实名制回调方法
     */
    public void handleAuthSuccess(final String dialogName, String from) {
        if (PatchProxy.proxy(new Object[]{dialogName, from}, this, changeQuickRedirect, false, 186, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        // The timer starts before the first refresh, so the timeout covers that request as well.
        this.authHelper.startTimer();
        loadAccountStatus();
        OnlineTimeManager.getInstance().reportOnlineTimeInternal();
        // The success event is built from the from argument, with 0 as its code.
        Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action(ReportConstants.REQUEST_REAL_AUTH_SUC)
                .params(ReportUtils.getPropertiesMap(from, 0))
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public void onFailure(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 188, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed real-name request is logged to two report targets and passed to the callback as
        // onError. This path does not check cancelTask and does not touch the dialog or the timer.
        Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action("realnameAuthenError")
                .params("message", message)
                .params("errorCode", Integer.valueOf(code))
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER)
                .track();
        AuthResultCallback resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            resultCallback2.onError(code, message);
        }
    }

    @Override
    public void onSuccess(String data, String msg) {
        if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 199, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // data is passed as dialogName and msg as from.
        handleAuthSuccess(data, msg);
    }

    /**
     * {@link AuthCallback}构建类
     */
    public static class AuthCallbackBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AuthResultCallback callback;

        /**
         * Returns whatever setCallback stored last, or null when it was never called.
         */
        public static AuthResultCallback getCallback(AuthCallbackBuilder builder) {
            return builder.callback;
        }

        /**
         * Returns the same builder so calls can be chained; a later call replaces the earlier
         * callback.
         */
        public AuthCallbackBuilder setCallback(AuthResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build() creates a new AuthCallback with its own loading dialog and timer, sharing
         * this builder's callback.
         */
        public AuthCallback build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], AuthCallback.class);
            if (result.isSupported) {
                return (AuthCallback) result.result;
            }
            return new AuthCallback(this);
        }
    }
}
