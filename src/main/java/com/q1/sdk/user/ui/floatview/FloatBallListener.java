/*
 * A one-method callback that receives the ball's raw MotionEvents.
 */
package com.q1.sdk.user.ui.floatview;

import android.view.MotionEvent;

/**
 * 悬浮球触摸事件，在悬浮球自己处理之前收到每一个事件
 */
public interface FloatBallListener {
    void onTouch(MotionEvent event);
}
