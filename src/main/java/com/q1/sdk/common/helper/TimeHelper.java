/*
 * Shows a countdown to a future moment in a TextView, refreshed once per second. A java.util.Timer
 * runs a TimerTask on its own background thread every second, and the task posts the UI work to
 * the Activity's UI thread. There it recomputes the remaining time from the current clock and the
 * stored target, which is held in seconds, and shows it as days plus HH:mm:ss after a resource
 * string. Construction only prepares the timer and task: start() schedules them, stop() cancels
 * and discards both, restart() rebuilds whichever is missing and starts again, and onDestroy()
 * also releases the timer.
 */
package com.q1.sdk.common.helper;

import android.app.Activity;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeHelper {

    /**
     * Unit sizes in milliseconds used to split a difference into parts; a day is 86,400,000 ms,
     * which still fits the int arithmetic used to build the constant.
     */
    private final long ONE_SECOND_OF_MILLIS = 1000;
    private final long ONE_MINUTE_OF_MILLIS = 60 * 1000;
    private final long ONE_HOURS_OF_MILLIS = 60 * 60 * 1000;
    private final long ONE_DAY_OF_MILLIS = 24 * 60 * 60 * 1000;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TextView mTimeView;
    /**
     * Target moment in seconds, not milliseconds: task() multiplies it by 1000 before comparing it
     * with the millisecond clock.
     */
    private long mFutureTimestamp;
    private Activity mActivity;
    /**
     * True only from a successful schedule in start() until the next stop().
     */
    private boolean isStart;

    public TimeHelper(TextView timeView, long futureTimestamp) {
        if (null == timeView) {
            // A null view is reported to the SDK exception listener but construction carries on,
            // and every tick then skips the update.
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("TimeHelper：count down view is null");
        }
        mFutureTimestamp = futureTimestamp;
        mTimer = new Timer();
        mTimeView = timeView;
        // The Activity is captured once here, and task() needs it to post to the UI thread, so
        // without one the view is never updated.
        mActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        isStart = false;
        initTimer();
    }

    //结束时间与当前时间差值，转化成"dd天 HH:mm:ss"格式组装
    private String getCountDownTime(long beginTimestamp, long futureTimestamp) {
        // Zero or negative remaining time prints "0天 00:00:00", because wrapTime pads the day only
        // from 1 to 9.
        if (beginTimestamp >= futureTimestamp) {//已经过期
            return wrapTime(0, 0, 0, 0).toString();
        }
        int day;
        int hour;
        int minute;
        int sec;
        // The difference is in milliseconds. For example, 90,061,000 ms gives 1 day, and the
        // remainder of 3,661,000 gives 1 hour, 1 minute and 1 second, shown as "01天 01:01:01".
        long secondDiff = futureTimestamp - beginTimestamp;
        day = (int) (secondDiff / (ONE_DAY_OF_MILLIS));
        hour = (int) ((secondDiff % ONE_DAY_OF_MILLIS) / ONE_HOURS_OF_MILLIS);
        minute = (int) ((secondDiff % ONE_HOURS_OF_MILLIS) / ONE_MINUTE_OF_MILLIS);
        sec = (int) ((secondDiff % ONE_MINUTE_OF_MILLIS) / ONE_SECOND_OF_MILLIS);
        return wrapTime(day, hour, minute, sec).toString();
    }

    //结束时间与当前时间差值，转化成"dd天 HH:mm:ss"格式组装,毫秒为单位
    private String getCountDownTimeMillis(long futureTimestamp) {
        return getCountDownTime(System.currentTimeMillis(), futureTimestamp);
    }

    //结束时间与当前时间差值，转化成"dd天 HH:mm:ss"格式组装,秒为单位
    private String getCountDownTimeSeconds(long futureTimestamp) {
        return getCountDownTime(System.currentTimeMillis(), futureTimestamp * 1000);
    }

    private void initTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                task();
            }
        };
    }

    private void task() {
        //更新UI需要运行在主线程里面，否则会导致CalledFromWrongThreadException
        if (null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mTimeView && mTimeView instanceof TextView) {
                        // The time is recomputed from the clock on each tick rather than counted
                        // down, so a late tick still shows the right value and setFutureTimestamp
                        // takes effect on the next tick.
                        String timeStr = getCountDownTimeSeconds(mFutureTimestamp);
                        mTimeView.setText(ResUtils.getString(R.string.q1_activities_time) + timeStr);
                    }
                }
            });
        }
    }

    //天、时分秒不足2位数，自动补0
    private StringBuilder wrapTime(int day, int hour, int minute, int second) {
        StringBuilder s = new StringBuilder();
        // Days are padded only when they are 1 to 9; hours, minutes and seconds are padded from 0
        // to 9; values of 10 or more print as they are.
        if (day > 0 && day < 10) {
            s.append("0");
        }
        s.append(day);
        s.append("天");
        s.append(" ");
        if (hour >= 0 && hour < 10) {
            s.append("0");
        }
        s.append(hour);
        s.append(":");
        if (minute >= 0 && minute < 10) {
            s.append("0");
        }
        s.append(minute);
        s.append(":");
        if (second >= 0 && second < 10) {
            s.append("0");
        }
        s.append(second);
        return s;
    }

    public void onDestroy() {//销毁
        // stop() cancels only while running; this extra cancel also releases a timer that was
        // created but never started.
        stop();
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void restart() {//重启
        // stop() nulls both fields, and a cancelled Timer or TimerTask cannot be scheduled again,
        // so each missing one is rebuilt before start().
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    task();
                }
            };
        }
        start();
    }

    public void setFutureTimestamp(long futureTimestamp) {
        mFutureTimestamp = futureTimestamp;
    }

    public void start() {
        if (!isStart) {//防止重复调用start
            if (null != mTimer || null != mTimerTask) {
                // Fires at once, then every 1000 ms on the Timer thread.
                mTimer.schedule(mTimerTask, 0, 1 * 1000);
                isStart = true;
            }
        }
    }

    public void stop() {
        if (isStart) {//防止重复调用stop
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            if (null != mTimerTask) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            isStart = false;
        }
    }
}
