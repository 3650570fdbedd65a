/*
 * Checks that cancelling the terms after picking one shared account leaves no sign-in behind, so a
 * later pick of another account is the only one signed in. Two accounts are stored through
 * ShareAccountLoginJobTest's helper. Login then opens the share-account page, whose rows pick
 * scans by their label. After the cancel, the same page object is reused for the second pick. The
 * final heard list must hold just the config event and one login for the second account's id.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.pause;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.AgreePrivacyAndLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 18: on the share-account page the player picks one account, cancels the terms, picks the
 * other account and agrees: only the account picked last is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAccountTermsCancelledTest {

    @Test
    public void onlyTheAccountPickedLastIsSignedIn() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            ShareAccountLoginJobTest.accountOfAnotherGame(game, "player01", "abc12345");
            // Only the second id is kept, since the test expects a login for that account alone.
            String picked = ShareAccountLoginJobTest.accountOfAnotherGame(game, "player02", "abc12345");

            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            pick(page, "player01");
            Dialog terms = shown();
            assertTrue(terms instanceof AgreePrivacyAndLoginDialog);
            // Cancelling must not sign in the first pick; the exact list comparison at the end
            // would catch a login for it.
            terms.findViewById(R.id.tv_agree_privacy_cancel_bc_ac03).performClick();
            idle();
            pause();
            pick(page, "player02");
            shown().findViewById(R.id.btn_login_bc_ac02).performClick();
            waitFor(() -> game.heard.size() == 2);
            // Waiting past the second event and draining the main looper means an extra login
            // arriving late would still be in game.heard for the exact comparison below.
            pause();
            idle();

            assertEquals(List.of("config true", "login 0 " + picked), game.heard);
        } finally {
            game.stop();
        }
    }

    /** Taps the sign-in of the row of that account name on the share-account page. */
    private static void pick(Dialog page, String name) {
        ListView accounts = page.findViewById(R.id.listview_account_manager);
        // Each row is inflated afresh and its label is matched against the account-name prefix
        // followed by the name.
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            if (("账号名：" + name).equals(((TextView) row.findViewById(R.id.tv_account_name)).getText().toString())) {
                row.findViewById(R.id.tv_sw_login).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row matched, so a missing account fails the test rather than
        // clicking nothing.
        throw new AssertionError("no row for " + name);
    }
}
