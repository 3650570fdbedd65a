package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.OtherLoginDialog;
import com.q1.sdk.user.ui.visitor.VisitorLoginHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 15: from the account page the player goes back to the other ways, plays as a visitor and,
 * told that a visitor account can be lost, chooses to carry on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorLoginJobTest {

    @Test
    public void playerSignsInAsVisitor() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            signInAsVisitor(game);

            assertEquals("login 0 " + CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId(),
                    game.heard.get(1));
            assertTrue(Q1PlatformSDK.isVisitor());
        } finally {
            game.stop();
        }
    }

    /** The game's login; the player leaves the account page for the other ways and signs in as a visitor. */
    static void signInAsVisitor(StandinGame game) {
        int before = game.heard.size();
        visitorHint();
        assertEquals(before, game.heard.size());

        shown().findViewById(R.id.tv_cancel_bc_tu04).performClick();
        waitFor(() -> game.heard.size() == before + 1);
    }

    /** The game's login; the player leaves the account page for the other ways and picks the visitor's, whose hint shows. */
    static void visitorHint() {
        Q1PlatformSDK.login();
        idle();
        shown().findViewById(R.id.iv_login_back).performClick();
        idle();
        Dialog ways = shown();
        assertTrue(ways instanceof OtherLoginDialog);
        ways.findViewById(R.id.chk_agree_bc_lo97).performClick();
        ways.findViewById(R.id.ly_guest_login_bc_lo05).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VisitorLoginHintDialog);
    }
}
