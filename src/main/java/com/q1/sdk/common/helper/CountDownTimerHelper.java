/*
 * Runs a countdown on a Button, disabling it and showing the remaining seconds on each tick, then
 * restoring the tip text and clickability on finish or cancel. newInstance keeps one shared timer:
 * it cancels the previous one, then builds a new one from the full 60 seconds or from the time
 * onTick last saved. The caller must still call start().
 */
package com.q1.sdk.common.helper;

import android.os.CountDownTimer;
import android.widget.Button;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 倒计时
 */
public class CountDownTimerHelper extends CountDownTimer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 毫秒
     */
    private static long millisInFuture = 1000 * 60;

    /**
     * 间隔 1 秒
     */
    private static long countDownInterval = 1000;

    /**
     * 结束剩余的时间 ms
     */
    private static long millisUntilFinished;

    private Button mTextView;

    /**
     * Only the latest timer is kept here, so each newInstance call stops the one before it and
     * restores that timer's button.
     */
    private static CountDownTimerHelper countDownTimerUtil;

    private String tip;

    public CountDownTimerHelper(Button tv, String tip, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tip = tip;
        mTextView = tv;
    }

    public static CountDownTimerHelper newInstance(Button tv, String tip, boolean isReset) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{tv, tip, new Byte(isReset ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 535, new Class[]{Button.class, String.class, boolean.class},
                CountDownTimerHelper.class);
        if (patch.isSupported) {
            return (CountDownTimerHelper) patch.result;
        }
        CountDownTimerHelper util = countDownTimerUtil;
        if (util != null) {
            util.cancelTimer();
        }
        if (isReset) {
            countDownTimerUtil = new CountDownTimerHelper(tv, tip, millisInFuture, countDownInterval);
        } else {
            // Resumes from the last saved remaining time; before any tick has run that value is 0,
            // which gives a timer with no time left.
            countDownTimerUtil = new CountDownTimerHelper(tv, tip, millisUntilFinished, countDownInterval);
        }
        return countDownTimerUtil;

    }

    @Override
    public void onTick(long millisLeft) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(millisLeft)}, this, changeQuickRedirect, false,
                536, new Class[]{long.class}, void.class);
        if (patch.isSupported) {
            return;
        } else if (mTextView != null) {
            mTextView.setClickable(false);
            // Integer division drops the fraction, e.g. 59400 ms shows "59S"; the value is also
            // saved for a later non-reset newInstance.
            mTextView.setText((millisLeft / 1000) + "S");
            millisUntilFinished = millisLeft;
        }
    }

    public void cancelTimer() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 538, new Class[0],
                void.class);
        if (patch.isSupported) {
            return;
        }
        cancel();
        // cancel() alone does not run onFinish, so it is called here to put back the tip and make
        // the button clickable.
        onFinish();
    }

    @Override
    public void onFinish() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 537, new Class[0],
                void.class);
        if (patch.isSupported) {
            return;
        }
        if (mTextView != null) {
            mTextView.setText(tip);
            mTextView.setClickable(true);
        }
    }
}
