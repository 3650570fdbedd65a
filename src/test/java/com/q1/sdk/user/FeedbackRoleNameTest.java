/*
 * Reports a login event for a role named "Red & Blue", then opens the feedback page from the
 * authentication dialog's service icon and parses the url of the started activity.
 * Uri.getQueryParameter decodes what it reads, so the assertion passes only if the url carries the
 * name encoded. A raw ampersand would cut the name at "Red " and begin a new parameter.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 28's feedback entry, for a role whose name holds a space and an ampersand: the feedback page
 * gets the role name whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackRoleNameTest {

    @Test
    public void theRoleNameReachesTheFeedbackPageWhole() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // The role name reaches the SDK only through this tracking call, which runs before the
            // dialog opens so that the url can carry the name.
            Q1PlatformSDK.trackUserEvent("login", GameData.GameDataBuilder.aGameData().roleId("7").roleName("Red & Blue").build(), "{}");
            Q1PlatformSDK.authentication();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);

            ShadowDialog.getLatestDialog().findViewById(R.id.iv_service_bc_rn96).performClick();
            Uri url = Uri.parse(shadowOf(game.activity).getNextStartedActivity().getStringExtra("url"));
            assertEquals("Red & Blue", url.getQueryParameter("actorname"));
            assertEquals("3", url.getQueryParameter("type"));
        } finally {
            game.stop();
        }
    }
}
