package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.OtherLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 14: one-key login is the configured main page, but the carrier SDK (here a stand-in that
 * answers "not available") does not get ready, so the game's login offers the other ways and the
 * player signs in by account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginJobTest {

    @Test
    public void loginFallsBackToTheOtherWaysWhenOneKeyIsNotAvailable() throws Exception {
        StandinGame game = StandinGame.start("loginMainPage", 3, "loginLogic", List.of(1, 2, 3));
        try {
            // The game's own privacy consent starts the carrier SDK, which fails.
            Q1PlatformSDK.setPrivacyState(true);
            idle();
            assertEquals(-1, CacheFactory.obtainRepository(StateRepository.class).getState());

            Q1PlatformSDK.login();
            idle();
            Dialog ways = shown();
            assertTrue(ways instanceof OtherLoginDialog);
            ways.findViewById(R.id.chk_agree_bc_lo97).performClick();
            ways.findViewById(R.id.ly_user_login_bc_lo02).performClick();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof AccountLoginRegisterDialog);
            type(page, R.id.edit_username, "player01");
            type(page, R.id.edit_password, "abc12345");
            page.findViewById(R.id.btn_login_bc_la02).performClick();
            waitFor(() -> game.heard.size() == 2);

            assertTrue(game.heard.get(1), game.heard.get(1).startsWith("login 0 "));
        } finally {
            game.stop();
        }
    }
}
