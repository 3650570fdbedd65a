package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.floatview.floatball.FloatBallView;
import com.q1.sdk.user.ui.fragment.UserCommunityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job 27: the float ball the SDK puts on the game's window after its first resume, hidden and
 * shown again by the game, and the user center a tap on it opens with the server's menu (the ball
 * gone while it shows, back when it closes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterJobTest {

    @Test
    public void floatBallOpensTheUserCenterWithTheServersMenu() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            Q1PlatformSDK.onResume();
            idle();
            FloatBallView ball = ballOn(game.activity);
            assertNotNull("no float ball after the first resume", ball);

            Q1PlatformSDK.hideFloatBall();
            idle();
            assertNull(ballOn(game.activity));
            Q1PlatformSDK.showFloatBall();
            idle();
            assertNotNull(ballOn(game.activity));

            tap(ball);
            waitFor(() -> userCenter(game.activity) != null && text(game.activity, "切换登录") != null);
            assertEquals(View.GONE, ball.getVisibility());
            View content = game.activity.findViewById(android.R.id.content);
            // The server's tabs, and its account list with the SDK's own pages.
            assertNotNull(text(content, "账号"));
            assertNotNull(text(content, "客服"));
            for (String row : new String[]{"修改密码", "绑定手机", "实名认证", "专属客服", "忘记账号", "服务条款"}) {
                assertNotNull(row, text(content, row));
            }

            // Its close button puts the ball back.
            View close = userCenter(game.activity).getView().findViewById(R.id.iv_close);
            assertTrue(close.isShown());
            close.performClick();
            idle();
            assertNull(userCenter(game.activity));
            assertEquals(View.VISIBLE, ball.getVisibility());
        } finally {
            game.stop();
        }
    }

    /** The ball the SDK added to the activity's window, or null. */
    static FloatBallView ballOn(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof FloatBallView) {
                return (FloatBallView) view;
            }
        }
        return null;
    }

    /** A finger put down on the ball and lifted at the same place. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    static UserCommunityDialog userCenter(Activity activity) {
        UserCommunityDialog dialog = (UserCommunityDialog) activity.getFragmentManager().findFragmentByTag("UserCommunityDialog");
        return dialog != null && dialog.isVisible() ? dialog : null;
    }
}
