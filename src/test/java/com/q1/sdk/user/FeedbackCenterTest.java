/*
 * Opens the real-name authentication dialog for a signed-in player, clicks its service icon and
 * reads the next activity started on the game's activity. That activity must be H5WebViewActivity,
 * with a url extra built from the server's domain, game id 10001, the user name and the current
 * user id. The actor fields are empty because no role was reported.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 28's feedback entry: where the developer config opens it (isOpenServiceFeedback), the service
 * icon of the SDK's pages opens the feedback page on kefu.<domain> for this game and player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackCenterTest {

    @Test
    public void serviceIconOpensTheFeedbackPageForTheGameAndPlayer() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            Q1PlatformSDK.authentication();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);

            ShadowDialog.getLatestDialog().findViewById(R.id.iv_service_bc_rn96).performClick();
            Intent intent = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(H5WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // signIn returns no user id, so the id is read from UserData when the assertion runs.
            assertEquals("https://kefu." + game.server.domain() + "/suggest.html?gameid=10001&username=player01&userid="
                    + UserData.getInstance().getUserId() + "&actorid=&actorname=&type=3", intent.getStringExtra("url"));
        } finally {
            game.stop();
        }
    }
}
