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
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Job 24, automatic: the server's config asks for real names, so an unverified player's sign-in
 * stops at the real-name page and is told to the game only once the player is verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameBeforeLoginTest {

    @Test
    public void signInWaitsForTheRealName() throws Exception {
        StandinGame game = StandinGame.start("realName", 0);
        try {
            Q1PlatformSDK.login();
            idle();
            Dialog login = shown();
            type(login, R.id.edit_username, "player01");
            type(login, R.id.edit_password, "abc12345");
            login.findViewById(R.id.chk_agree_bc_la97).performClick();
            login.findViewById(R.id.btn_login_bc_la02).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
            assertEquals(List.of("config true"), game.heard);

            Dialog page = shown();
            type(page, R.id.et_real_name, "张三");
            type(page, R.id.et_id_card, RealNameJobTest.ADULT_ID);
            page.findViewById(R.id.btn_authentication_confirm_bc_rn02).performClick();
            waitFor(() -> game.heard.size() == 3);

            int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
            assertEquals("auth 0 " + age, game.heard.get(1));
            assertTrue(game.heard.get(2), game.heard.get(2).startsWith("login 0 "));
        } finally {
            game.stop();
        }
    }
}
