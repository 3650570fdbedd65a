package com.q1.sdk.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 35: the game opens a web page; the page settings its call carries (sdkUrlConfigParams) pick
 * the SDK page that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenWebPageJobTest {

    private static final String PAGE = "https://kefu.q1sdk.test/activity.html?from=game";

    private Activity game;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(game, new DefaultCallback());
    }

    /** The page opens in the SDK's web page, which loads it; closing it tells the game. */
    @Test
    public void pageOpensLoadsAndTellsTheGameWhenClosed() {
        List<String> heard = new ArrayList<>();
        Q1PlatformSDK.openWebView(PAGE, () -> heard.add("closed"));

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, opened).setup().get();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        page.findViewById(R.id.iv_close).performClick();

        assertTrue(page.isFinishing());
        assertEquals(List.of("closed"), heard);
    }

    /**
     * Window type 0 puts the page over the game's own screen; a link opens the web activity as the
     * game asked (not closeable); an H5 game opens the games page for a result, with its
     * direction and request code. Each gets the game's address without the settings.
     */
    @Test
    public void pageSettingsPickWhereThePageOpens() {
        Q1PlatformSDK.openH5Url(PAGE, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment over = game.getFragmentManager().findFragmentByTag(H5WebViewFragment.TAG);
        assertNotNull(over);
        assertEquals(PAGE, over.getArguments().getString("url"));

        Q1PlatformSDK.openLink(PAGE, false);
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(PAGE, link.getStringExtra("url"));
        assertFalse(link.getBooleanExtra("closeable", true));

        Q1PlatformSDK.openH5Games(PAGE, 1, 5, null);
        ShadowActivity.IntentForResult games = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GamesWebActivity.class.getName(), games.intent.getComponent().getClassName());
        assertEquals(PAGE, games.intent.getStringExtra("url"));
        assertEquals(5, games.requestCode);
        assertEquals(1, games.intent.getIntExtra("direction", -1));
    }
}
