/*
 * Forces a logout after an error. It logs the message with a fixed login toast code, clears the
 * stored user info and then, on the main-thread pool, shows the tip and starts login again. The
 * login error is reported right after that work is queued. showErrorAndLogout is static and keeps
 * no state between calls.
 */
package com.q1.sdk.user.logout;

import android.app.Activity;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.StackUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 强制退出帮助类
 */
public class ForcedLogoutHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showErrorAndLogout(final String message){
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 330,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // One fixed code for every call. Its toastMsg, errorCode and errorMsg feed the log, the
        // tip and the error report.
        final ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailLogin.BC_PARAM_08);
        // The log line is the toast text, a full-width colon and the caller's message, passed
        // through StackUtils.getStackTrace.
        String otherErrMes = StackUtils.getStackTrace(toastCode.toastMsg + "：" + message);
        Q1LogUtils.e(Q1Tag.Q1_LOGIN, otherErrMes);
        // The activity is read before user info is cleared and captured as final so the queued
        // runnable can show the tip on it.
        final Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        //强制退出登录
        CacheFactory.obtainUseCase(UserManagerUseCase.class).clearUserInfo();
        // 在主线程提示并重新拉起登录
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 331, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Runs on the main-thread pool because it touches UI; this activity is the one
                // read when the helper was called.
                Q1ToastUtils.showTipsAndReport(activity,toastCode);
                // An empty SourceType array passes no source to the varargs login call.
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login(new SourceType[0]);
            }
        });
        // Called right after the work is queued, without waiting for it, so the report may go out
        // before the tip appears.
        LoginResultDispatcher.reportLoginError(toastCode.errorCode, toastCode.errorMsg);
    }
}
