/*
 * Starts the game with the server config's loginMainPage set to 1 and no one signed in. It then
 * calls the game's login and expects the phone login page to be the dialog shown.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.PhoneLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: the game's login opens the login page that the server's config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDispatchJobTest {

    @Test
    public void loginOpensThePageTheServerConfigNames() throws Exception {
        StandinGame game = StandinGame.start("loginMainPage", 1);
        try {
            Q1PlatformSDK.login();
            // Runs pending work so that the login page is on screen before it is checked.
            idle();

            assertTrue(shown() instanceof PhoneLoginDialog);
        } finally {
            game.stop();
        }
    }
}
