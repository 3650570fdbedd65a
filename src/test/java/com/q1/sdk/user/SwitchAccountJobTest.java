/*
 * Signs in one account, calls switchAccount, and checks that the game's last heard event is
 * "switch" and that the account page opens. It then signs in a second account on that page. The
 * full heard list must be config, the first login, switch and the second login, in that order. The
 * second entry must be a "login 0" entry that differs from the first.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 19: the game's switch-account call tells the game, then the user signs in as another account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchAccountJobTest {

    @Test
    public void switchAccountTellsTheGameAndSignsInAnotherAccount() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // The last entry after signIn is that login's event, kept to compare with the second
            // one.
            String first = game.heard.get(game.heard.size() - 1);

            Q1PlatformSDK.switchAccount();
            idle();
            assertEquals("switch", game.heard.get(game.heard.size() - 1));
            assertTrue(shown() instanceof AccountLoginRegisterDialog);
            game.signInOnPage("player02", "abc12345");

            String second = game.heard.get(game.heard.size() - 1);
            assertEquals(List.of("config true", first, "switch", second), game.heard);
            // Both entries start with the same prefix, so differing entries mean a different user
            // id reached the game.
            assertTrue(second, second.startsWith("login 0 ") && !second.equals(first));
        } finally {
            game.stop();
        }
    }
}
