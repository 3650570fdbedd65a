package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.enterRealName;
import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.submitAccountPage;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.WelcomeDialog;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

/**
 * Job 25: with anti-addiction on, a minor who signs in during the hours minors may play is let in
 * by the first poll of the play time, which the SDK shows as the time left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddictionJobTest {

    /** A valid resident ID number of someone born in 2015. */
    static final String MINOR_ID = "110101201503070018";

    @Test
    public void minorPlaysWithinTheAllowedHours() throws Exception {
        StandinGame game = StandinGame.start("realName", 0, "preventionAddiction", 1);
        try {
            // A Friday, 20:40: twenty minutes of the minors' hour are left.
            signInAsMinor(game, "kid01", at(2021, 9, 3, 20, 40));
            waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("login ")));

            int age = Calendar.getInstance().get(Calendar.YEAR) - 2015;
            assertEquals("auth 0 " + age, game.heard.get(1));
            assertTrue(game.heard.get(2), game.heard.get(2).startsWith("login 0 "));
            // The poll of the play time answers after the login callback; its welcome (before or
            // after the login's own) shows the time left.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(welcome -> welcome instanceof WelcomeDialog
                    && ((TextView) welcome.findViewById(R.id.tv_welcome)).getText().toString().contains("剩余游戏时间20分钟")));
        } finally {
            game.stop();
        }
    }

    static Clock at(int year, int month, int day, int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        return Clock.fixed(LocalDateTime.of(year, month, day, hour, minute).atZone(zone).toInstant(), zone);
    }

    /**
     * At that time on the server's clock, registers and signs in the account, then passes the
     * real-name page with a minor's ID.
     */
    static void signInAsMinor(StandinGame game, String account, Clock clock) {
        game.server.setClock(clock);
        Q1PlatformSDK.login();
        idle();
        submitAccountPage(account, "abc12345");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
        enterRealName(shown(), "李四", MINOR_ID);
        waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("auth ")));
    }
}
