/*
 * Counts three one-second ticks on the looper this Handler is bound to, then calls the listener
 * once. startTimer resets tickCount and posts the shared tickRunnable with a 1000 ms delay. Each
 * run increments the count and reposts itself until the third tick, so the timeout fires about
 * three seconds after start. stopTimer removes any pending tick but neither resets the count nor
 * notifies.
 */
package com.q1.sdk.user.countdown;

import android.os.Handler;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 每秒计一次，满三次后停止并回调监听
 */
public class CountdownHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnTimeoutListener {
        void onTimeout();
    }

    private final OnTimeoutListener listener;

    /**
     * Read and written only inside tickRunnable and startTimer, which run on the handler's thread
     * for ticks. It counts 1, 2, 3; the third tick ends the countdown.
     */
    private int tickCount = 0;

    private final Runnable tickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // When the redirect reports the call as supported, the whole tick body is skipped, so
            // there is no count, no repost and no timeout.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 334, new Class[0],
                    void.class).isSupported) {
                return;
            }
            tickCount++;
            if (tickCount >= 3) {
                // Pending posts are removed before notifying, so no further tick runs after
                // onTimeout.
                stopTimer();
                listener.onTimeout();
            } else {
                CountdownHandler.this.postDelayed(this, 1000);
            }
        }
    };

    public CountdownHandler(OnTimeoutListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0],
                void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "startTimer:");
        // Resetting lets a restart count three fresh ticks; this method posts one tick and removes
        // nothing already queued.
        tickCount = 0;
        this.postDelayed(tickRunnable, 1000);
    }

    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0],
                void.class).isSupported) {
            return;
        }
        this.removeCallbacks(tickRunnable);
    }
}
