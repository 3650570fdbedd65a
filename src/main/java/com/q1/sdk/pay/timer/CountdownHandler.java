/*
 * Produces a bounded sequence of ticks on the handler's thread. start creates a Timer whose
 * background thread runs TickTask every period milliseconds, beginning immediately. Each run posts
 * a message with what 1 back to this Handler, and handleMessage counts it and calls the listener.
 * After MAX_TICKS deliveries, or when a caller invokes stop, the timer is cancelled and tickCount
 * returns to 0. With a period of 1000, onTick fires about once a second for roughly three minutes.
 */
package com.q1.sdk.pay.timer;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * <pre>
 *     desc   : 订单滴答刷新
 * </pre>
 */
public class CountdownHandler extends Handler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Largest number of onTick calls in one run.
     */
    private static final int MAX_TICKS = 180;
    /**
     * Counts the messages handled since the last stop; it is public and is reset only by stop.
     */
    public int tickCount = 0;
    private Timer timer;
    private TickTask tickTask;


    private TickListener listener;

    public CountdownHandler(TickListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            Q1LogUtils.d(Q1Tag.Q1_PAY,"stopSchedule");
            // Resetting here lets a later start count from 1 again.
            tickCount = 0;
            if (timer != null) {
                // cancel ends the timer thread so no further TickTask runs are scheduled; the
                // field is nulled so a second stop call skips this block.
                timer.purge();
                timer.cancel();
                timer = null;
            }

            if (tickTask != null) {
                this.removeCallbacks(tickTask);
            }

        }
    }

    public void start(long period) {
        if (PatchProxy.proxy(new Object[]{new Long(period)}, this, changeQuickRedirect, false, 76, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            // Each call makes a new Timer and task, replacing the fields without stopping a
            // previous timer.
            timer = new Timer();
            tickTask = new TickTask();
            timer.schedule(tickTask, 0, period);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 75, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        } else {
            super.handleMessage(msg);
            super.handleMessage(msg);
            // Only what 1, the value TickTask sends, is counted; other messages are ignored.
            if (msg.what == 1) {
                tickCount++;
                // Tick 181 stops the timer instead of being delivered, so onTick runs for ticks 1
                // to 180.
                if (tickCount > MAX_TICKS) {
                    stop();
                } else {
                    listener.onTick();
                }
            }
        }
    }

    public interface TickListener {
        void onTick();
    }

    /**
     * Inner class, so run can post to the enclosing handler; it runs on the Timer thread, and
     * sendMessage moves the work onto the handler's thread.
     */
    public class TickTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TickTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], Void.TYPE).isSupported) {
                return;
            } else {
                Message message = new Message();
                message.what = 1;
                CountdownHandler.this.sendMessage(message);
            }
        }
    }
}
