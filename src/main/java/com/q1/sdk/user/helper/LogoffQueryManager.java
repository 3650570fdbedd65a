/*
 * Polls the server about the signed-in account through a singleton that owns one java.util.Timer.
 * startTimer runs one password-change check at once, then schedules LogoffQueryTask to run a
 * logoff check and a password-change check on a fixed period. Both checks read the user from
 * UserRepository and return after logging when there is none. When a check detects its condition,
 * it stops the timer and shows a CommonTipDialog; the password check also clears stored user info.
 */
package com.q1.sdk.user.helper;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.small.CommonTipDialog;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.Timer;
import java.util.TimerTask;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LogoffQueryManager {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1000 * 60 * 5 = 300000 ms, used as both the first delay and the period of the schedule.
     */
    private static final int QUERY_INTERVAL_MS = 1000 * 60 * 5;// 轮询查询5分钟一次
    
    /**
     * Non-null only while a schedule is active; stopTimer resets it so startTimer can create a
     * fresh Timer.
     */
    private Timer timer;
    private LogoffQueryManager() {}
    
    public static LogoffQueryManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 354, new Class[] {}, LogoffQueryManager.class);
        if (result.isSupported) {
            return (LogoffQueryManager)result.result;
        }
        // Delegates to Holder, whose INSTANCE is created when the JVM first initialises Holder,
        // giving one shared manager without explicit locking.
        return LogoffQueryManager.Holder.getInstance();
    }
    
    public static class Holder {
        
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LogoffQueryManager INSTANCE = new LogoffQueryManager();
        
        private Holder() {}
        
        public static LogoffQueryManager getInstance() {
            return INSTANCE;
        }
    }
    
    public void startTimer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 355, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "开启账号注销查询定时器");
        // The immediate check covers password change only; the first logoff check waits for the
        // first scheduled run, five minutes later.
        requestPasswordChangeStatus();
        // A cancelled java.util.Timer cannot be reused, so any previous timer is stopped and a new
        // one created; calling startTimer twice leaves a single schedule.
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        timer.schedule(new LogoffQueryTask(), QUERY_INTERVAL_MS, QUERY_INTERVAL_MS);
    }
    
    public void stopTimer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 356, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        if (timer != null) {
            // cancel stops future runs, purge drops cancelled tasks from the queue, and clearing
            // the field makes a repeat call do nothing.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
    
    /**
     * Entry point for one logoff check outside the schedule; LogoffQueryTask.run calls it on each
     * tick.
     */
    public static void checkLogoffStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 359, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        requestLogoffStatus();
    }
    
    /**
     * Same as checkLogoffStatus, but for the password-change request.
     */
    public static void checkPasswordChangeStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 360, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        requestPasswordChangeStatus();
    }
    
    /**
     * Runs on the Timer's own background thread, so both requests start from that thread rather
     * than from the caller of startTimer.
     */
    public static class LogoffQueryTask extends TimerTask {
    
        public static ChangeQuickRedirect changeQuickRedirect;
        
        private LogoffQueryTask() {}
        
        @Override
        public void run() {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 366, new Class[] {}, void.class);
            if (result.isSupported) {
                return;
            }
            checkLogoffStatus();
            checkPasswordChangeStatus();
        }
    }
    
    private static void requestLogoffStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 357, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        // A missing user ends this check after an error log; the timer keeps running, so the next
        // tick tries again.
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        if (userInfo == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "getQueryLogoff userInfo is null");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getQueryLogoff getUserId = " + userInfo.getUserId() + "; getUserName = " + userInfo.getUserName());
        UserApi.getInstance().getIsLogoff(userInfo.getUserId(), new InnerCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Boolean result, String msg) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { result, msg }, this, changeQuickRedirect, false, 363, new Class[] { Object.class, String.class }, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // A null result throws on unboxing in handleLogoffResult.
                handleLogoffResult(result, msg);
            }
    
            @Override
            public void onFailure(int errorCode, String msg) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { errorCode, msg }, this, changeQuickRedirect, false, 362, new Class[] { int.class, String.class }, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // A failed logoff query is only logged; the timer keeps its schedule.
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getIsLogoff errorCode = " + errorCode + "; msg = " + msg);
            }
    
            // Only a true result acts. It stops polling first, so no later tick shows the dialog
            // again, then shows the q1_logoff_tip text in a CommonTipDialog tagged LOF.
            public void handleLogoffResult(Boolean result, String msg) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { result, msg }, this, changeQuickRedirect, false, 361, new Class[] { Boolean.class, String.class }, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                if (!result) {
                    return;
                }
                LogoffQueryManager.getInstance().stopTimer();
                String logoffTip = ResUtils.getString(R.string.q1_logoff_tip);
                CommonTipDialog commonTipDialog = new CommonTipDialog(
                        logoffTip, "LOF");
                commonTipDialog.show();
            }
        });
    }
    
    private static void requestPasswordChangeStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 358, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        if (userInfo == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "getChangePasswordStatus userInfo is null");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getChangePasswordStatus getSession = " + userInfo.getSession());
        // Sends the session through getServerTime. A success only logs, and the account state is
        // judged from the failure path.
        UserApi.getInstance().getServerTime(userInfo.getSession(), new InnerCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(Object result, String msg) {
                PatchProxyResult patchResult =
                        PatchProxy.proxy(new Object[] { result, msg }, this, changeQuickRedirect, false, 364, new Class[] { Object.class, String.class },
                                void.class);
                if (patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getChangePassword result msg = " + msg);
            }
    
            @Override
            public void onFailure(int errorCode, String msg) {
                PatchProxyResult patchResult =
                        PatchProxy.proxy(new Object[] { errorCode, msg }, this, changeQuickRedirect, false, 365, new Class[] { int.class, String.class },
                                void.class);
                if (patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getChangePassword result errorCode = " + errorCode + "; msg = " + msg);
                // Only this error code acts: polling stops, UserManagerUseCase clears user info,
                // and the server's msg is shown in a CommonTipDialog tagged LOF. Any other failure
                // is just logged, and polling continues.
                if (errorCode == 100201446) {
                    LogoffQueryManager.getInstance().stopTimer();
                    CacheFactory.obtainUseCase(UserManagerUseCase.class).clearUserInfo();
                    CommonTipDialog commonTipDialog = new CommonTipDialog(
                            msg, "LOF");
                    commonTipDialog.show();
                }
            }
        });
    }
}
