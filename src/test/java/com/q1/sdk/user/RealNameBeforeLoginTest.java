package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.enterRealName;
import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.submitAccountPage;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
            submitAccountPage("player01", "abc12345");
            // Right after the real-name page appears, heard holds only the config entry, which
            // shows the login has not been told to the game yet.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
            assertEquals(List.of("config true"), game.heard);

            enterRealName(shown(), "张三", RealNameJobTest.ADULT_ID);
            waitFor(() -> game.heard.size() == 3);

            // The expected age is only the current year minus the 1990 birth year from ADULT_ID;
            // the month and day are not considered.
            int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
            assertEquals("auth 0 " + age, game.heard.get(1));
            // Only the prefix is checked because the user id is not known here; the entry itself
            // is the failure message.
            assertTrue(game.heard.get(2), game.heard.get(2).startsWith("login 0 "));
        } finally {
            game.stop();
        }
    }
}
