/*
 * Singleton that counts app and in-role online seconds on a background IO thread and reports them
 * as an "onlineTime" event. The constructor starts the loop once, and onResume and onPause switch
 * counting on and off. Every two seconds while resumed, the loop adds 2 to the app counters, and
 * to the role counters when a role is logged in. The interval counters are reported and zeroed
 * when the app count reaches 300 seconds or on onPause, while the grand totals only grow. The
 * increment block and reportOnlineTimeInternal both lock the instance, so a report never reads
 * half-updated counters.
 */
package com.q1.sdk.common.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.usecase.interf.IOnlineTimeUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 在线时间管理器
 */
public class OnlineTimeManager implements IOnlineTimeUseCase, Runnable {

    public static final String TAG = "OnlineTimeManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile long mRoleOnlineTime = 0;     // 游戏在线时长
    private volatile long mAppOnlineTime = 0;      // 应用在线时长
    /**
     * Report threshold in seconds; with 2-second ticks that is 150 resumed ticks before a report.
     */
    private final long mHeartbeatTime = 300;       // 心跳时间，秒为单位
    /**
     * Written by the lifecycle callbacks and read by the loop thread, hence volatile.
     */
    private volatile boolean mResume = false;
    private volatile boolean isRunning = false;    // 是否在运行中
    /**
     * Unlike the interval counters, these grand totals are not cleared by a report.
     */
    private volatile long mGameOnlineTimeGrandTotal = 0;     // 游戏在线时长
    private volatile long mAppOnlineTimeGrandTotal = 0;      // 应用在线时长

    /**
     * Private, so an instance exists only through getInstance, and building it immediately starts
     * the counting thread.
     */
    private OnlineTimeManager() {
        start();
    }

    private static volatile OnlineTimeManager sInstance = null;

    public static OnlineTimeManager getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1880, new Class[0],
                OnlineTimeManager.class);
        if (patchResult.isSupported) {
            return (OnlineTimeManager) patchResult.result;
        }
        // Double-checked locking; sInstance is volatile, so a second thread sees a fully
        // constructed object.
        if (sInstance == null) {
            synchronized (OnlineTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new OnlineTimeManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], void.class).isSupported) {
            return;
        }
        mResume = false;
        // Pausing flushes whatever has been counted so far. For example, 40 resumed seconds give
        // AppOnline 40 even though the 300-second threshold was not reached.
        reportOnlineTimeInternal();
    }

    @Override
    public long getGameOnlineTimeTotal() {
        return mGameOnlineTimeGrandTotal;
    }

    @Override
    public long getAppOnlineTimeTotal() {
        return mAppOnlineTimeGrandTotal;
    }

    @Override
    public synchronized void reportOnlineTimeInternal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1884, new Class[0], void.class).isSupported) {
            return;
        }
        // With nothing counted since the last report nothing is sent, so two onPause calls in a
        // row produce one report.
        if (mAppOnlineTime == 0 && mRoleOnlineTime == 0) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "上报onlineTime事件的AppOnline和GameOnline都为0，不进行上报");
            return;
        }
        // Role time is dropped when no role id is known at report time, so only app time is sent.
        if (TextUtils.isEmpty(GameDataManager.getInstance().getRoleId())) {
            mRoleOnlineTime = 0;
        }
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_LOGIN)
                .action("onlineTime")
                .ext("AppOnline", mAppOnlineTime)
                .ext("GameOnline", mRoleOnlineTime)
                .target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_USER).track();
        // Interval counters restart from zero after each report, while the grand totals keep their
        // values.
        mRoleOnlineTime = 0;
        mAppOnlineTime = 0;
    }


    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1883, new Class[0], void.class).isSupported) {
            return;
        }
        // The loop has no exit and swallows every Exception, including an interrupt during sleep,
        // so it holds its pool thread for the life of the process.
        while (true) {
            // Login state is read once per tick, so a login or logout is picked up on the next
            // tick.
            boolean roleLogin = GameDataManager.getInstance().isRoleLogin();
            try {
                // While paused, it polls once a second without counting, so counting resumes
                // within about a second of onResume.
                if (!mResume) {
                    Thread.sleep(1000);
                    continue;
                }
                // 2秒一次循环
                synchronized (this) {
                    // Adds 2 per tick to match the 2-second sleep, so the count approximates
                    // elapsed time; time spent reporting is not added.
                    mAppOnlineTime += 2;
                    mAppOnlineTimeGrandTotal += 2;
                    if (roleLogin) {
                        //游戏内
                        mRoleOnlineTime += 2;
                        mGameOnlineTimeGrandTotal += 2;
                    }
                }
                // 达到300s上报一次
                if (mAppOnlineTime >= mHeartbeatTime) {
                    // The threshold check runs outside the lock, but the report method locks by
                    // itself. For example, after 150 resumed ticks mAppOnlineTime is 300 and a
                    // report fires.
                    reportOnlineTimeInternal();
                }
                // 2秒一次循环
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], void.class).isSupported) {
            return;
        }
        // A fast check without the lock, then a recheck under the lock, so only one caller submits
        // the loop to the IO pool.
        if (isRunning) {
            return;
        }
        synchronized (this) {
            if (!isRunning) {
                isRunning = true;
                ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(this);
            }
        }
    }
}
