package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.ThirdLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 17: the game's login opens the third-party page (the server's config names WeChat, QQ,
 * TapTap and Douyin, the game's manifest their app ids). No such app or service answers here
 * (the WeChat app is not installed, the others are stand-ins with no one signed in), so each way
 * ends in its own failure tip on the page and the game hears no login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLoginJobTest {

    @Test
    public void eachThirdPartyWayEndsInItsFailureTip() throws Exception {
        StandinGame game = StandinGame.start("loginMainPage", 4, "loginMainPageThirdParty", List.of(1, 2, 3, 4),
                "loginLogic", List.of(1, 2, 4, 5, 6, 8));
        try {
            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof ThirdLoginDialog);
            page.findViewById(R.id.rl_protocol).performClick();

            assertEquals("[110212201]未安装微信，请安装微信再登录", tap(page, R.id.iv_wx_login_bc_lt02));
            assertEquals("[110213404]登录异常，请联系客服", tap(page, R.id.iv_qq_login_bc_lt03));
            assertEquals("[110214402]未知错误，请联系客服", tap(page, R.id.iv_tap_login_bc_lt05));
            assertEquals("[110234402]未知错误，请联系客服", tap(page, R.id.iv_douyin_login_bc_lt06));
            assertEquals(List.of("config true"), game.heard);
            assertSame(page, ShadowDialog.getLatestDialog());
            assertTrue(page.isShowing());
        } finally {
            game.stop();
        }
    }

    private static String tap(Dialog page, int icon) {
        page.findViewById(icon).performClick();
        idle();
        return toast();
    }
}
