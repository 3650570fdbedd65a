package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.AddictionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 25, outside the hours minors may play: the first poll of the play time answers with the
 * rule, which the SDK shows on its addiction notice instead of letting the minor in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddictionHoursTest {

    @Test
    public void minorIsStoppedOutsideTheAllowedHours() throws Exception {
        StandinGame game = StandinGame.start("realName", 0, "preventionAddiction", 1);
        try {
            // A Wednesday evening.
            AddictionJobTest.signInAsMinor(game, "kid02", AddictionJobTest.at(2021, 9, 1, 20, 30));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddictionDialog);

            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            String text = ((TextView) notice.findViewById(R.id.tv_content)).getText().toString();
            assertTrue(text, text.contains("20时至21时"));
            assertEquals(2, game.heard.size());
            assertTrue(game.heard.get(1), game.heard.get(1).startsWith("auth 0 "));
        } finally {
            game.stop();
        }
    }
}
