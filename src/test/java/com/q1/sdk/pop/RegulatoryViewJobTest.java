package com.q1.sdk.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformEnum;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.pop.fragment.UserCenterTermsServiceFragment;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job 7: the game's regulatory overlays: the age-rating tip floating over the game (as the
 * server's config sets it), the agreement page and the account-deletion entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegulatoryViewJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void overlaysFollowTheGamesCalls() {
        standin.server().setConfig("ageAppropriate", 2);
        StandinGame.appCreate(standin.server());
        StandinGame.agreedBefore(1);
        HeardCallback callback = new HeardCallback();
        Activity game = StandinGame.init(callback);
        StandinGame.waitFor(() -> callback.heard.contains("config true"));

        Q1PlatformSDK.showAgeUi();
        Q1PlatformSDK.showRegulatoryView(Q1PlatformEnum.RegulatoryType.SHOW_SDK_AGREEMENT_VIEW);
        StandinGame.waitFor(() -> ageTip(game) != null && ageTip(game).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ageTip(game).getRootView().findViewById(R.id.tv_close_account).getVisibility());
        Q1PlatformSDK.closeAgeUi();
        StandinGame.waitFor(() -> ageTip(game) == null || ageTip(game).getVisibility() != View.VISIBLE);
        // The agreement entry the game asked for stays: the window goes only with its last entry.
        assertEquals(View.VISIBLE, ageTip(game).getRootView().findViewById(R.id.tv_privacy).getVisibility());

        Q1PlatformSDK.showAgreementPage();
        StandinGame.waitFor(() -> game.getFragmentManager().findFragmentById(R.id.fl_single_content) != null);
        assertTrue(game.getFragmentManager().findFragmentById(R.id.fl_single_content) instanceof UserCenterTermsServiceFragment);

        // Account deletion needs a signed-in player.
        Q1PlatformSDK.showLogoffPage();
        StandinGame.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录后再试", ShadowToast.getTextOfLatestToast());

        // A signed-in player of the SDK's own accounts gets the customer service's deletion page.
        Q1PlatformSDK.login();
        StandinGame.idle();
        StandinGame.submitAccountPage("player01", "abc12345");
        StandinGame.waitFor(() -> UserData.getInstance().isSdkLogin());
        Q1PlatformSDK.showLogoffPage();
        Intent page = StandinGame.nextStarted(game);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://kefu." + standin.server().domain() + "/suggest.html?session="
                + UserData.getInstance().getUserInfo().getSession() + "&gameId=10001", page.getStringExtra("url"));
    }

    /** The age-rating icon of the floating window on the game's window manager, if one is shown. */
    private static View ageTip(Activity game) {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            View icon = view.findViewById(R.id.iv_q1_fzp);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }
}
