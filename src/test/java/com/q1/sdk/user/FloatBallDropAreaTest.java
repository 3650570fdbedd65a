/*
 * Shows the float ball after onResume and finds the drop area among the views held by
 * Robolectric's window manager. The ball is then driven with hand-made touch events. A down
 * followed by a long move must make the area visible, and the up that ends the drag must hide it
 * again. Each step runs idle so that posted visibility changes are applied before they are
 * checked.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.floatview.floatball.FloatBallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The float ball's drop area (drag the ball there to hide it) shows only while the ball is dragged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatBallDropAreaTest {

    @Test
    public void dropAreaShowsOnlyWhileTheBallIsDragged() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            Q1PlatformSDK.onResume();
            idle();
            FloatBallView ball = UserCenterJobTest.ballOn(game.activity);
            assertNotNull(ball);
            View dropArea = dropAreaOn(game.activity);
            assertNotNull(dropArea);
            assertEquals(View.GONE, dropArea.getVisibility());

            // All three events share one down time, and their event times are 100 ms apart, so
            // they form one gesture.
            long now = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // The move goes from (10, 10) to (200, 300); the assertion below expects the ball to
            // take this as a drag.
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 200, 300, 0));
            idle();
            assertEquals(View.VISIBLE, dropArea.getVisibility());

            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 200, 300, 0));
            idle();
            assertEquals(View.GONE, dropArea.getVisibility());
        } finally {
            game.stop();
        }
    }

    /**
     * Returns the first window-manager view that contains iv_leave, or null if none does; the
     * search covers the window manager's views, not the activity's content.
     */
    private static View dropAreaOn(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.iv_leave) != null) {
                return view;
            }
        }
        return null;
    }
}
