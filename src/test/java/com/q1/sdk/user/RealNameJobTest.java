package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.enterRealName;
import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;
import com.q1.sdk.user.ui.weight.keyboard.NumberKeyboardController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Job 24: the game asks the signed-in player for real-name authentication; the verified name and
 * ID number are told to the game with the age, and the game's getters read the new status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameJobTest {

    /** A valid resident ID number of someone born in 1990. */
    static final String ADULT_ID = "110101199003070011";

    @Test
    public void gameAuthenticatesThePlayer() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            assertFalse(Q1PlatformSDK.isIdAuth());

            Q1PlatformSDK.authentication();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof AuthenticationDialog);
            enterRealName(page, "张三", ADULT_ID);
            waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("auth ")));

            int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
            assertTrue(game.heard.toString(), game.heard.contains("auth 0 " + age));
            assertEquals(1, Q1PlatformSDK.getRealNameStatus());
            assertEquals(1, Q1PlatformSDK.getIdAuth());
            assertTrue(Q1PlatformSDK.isIdAuth());

            // The ID number pad also sits in a page of the activity itself, with no dialog.
            game.activity.setContentView(R.layout.q1_user_dialog_authentication);
            assertNotNull(new NumberKeyboardController(game.activity).getKeyboardView());
        } finally {
            game.stop();
        }
    }
}
