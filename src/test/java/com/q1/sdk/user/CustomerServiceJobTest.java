package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 28: the user center's VIP service page asks the server how far the player is from the VIP
 * level, and its recharge button is handed to the game's ClickCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceJobTest {

    @Test
    public void vipPageShowsWhatIsLeftToPayAndSendsTheGameToRecharge() throws Exception {
        StandinGame game = StandinGame.start("vipIsOpen", 1);
        try {
            game.signIn("player01", "abc12345");
            AtomicInteger recharge = new AtomicInteger();
            Q1PlatformSDK.setClickCallback(recharge::incrementAndGet);
            Q1PlatformSDK.showUserCenter();
            waitFor(() -> text(game.activity, "专属客服") != null);

            clickRow(text(game.activity, "专属客服"));
            waitFor(() -> text(game.activity, "去充值") != null);
            // The stand-in's answer: 100000 fen still to pay, and its text.
            assertNotNull(text(game.activity, "再充值1000.00元即可享受专属客服"));
            assertNotNull(text(game.activity, "累计充值满1000元可享专属客服"));

            text(game.activity, "去充值").performClick();
            assertEquals(1, recharge.get());
        } finally {
            game.stop();
        }
    }

    /** Clicks the menu row holding the text. */
    static void clickRow(View text) {
        View row = text;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StandinGame.idle();
    }
}
