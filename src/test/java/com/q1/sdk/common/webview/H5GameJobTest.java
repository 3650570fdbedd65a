/*
 * Runs an H5 game page through the facade in two forms: as a fragment over the game's own
 * activity, and as a GamesWebActivity started for a result with a direction and a request code. In
 * both, events from the game reach the page as a javascript: URL that calls triggerEvent, and the
 * page's calls come back through the WebAppInterface registered on the WebView as "Android", which
 * the tests call directly to play the page. The H5Callback records track events and finish in
 * heard, in the order they arrive.
 */
package com.q1.sdk.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 36: an H5 game runs in a web page over the game's screen; the game sends it events, the page
 * (through the "Android" object it is given) tracks events and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5GameJobTest {

    /**
     * Robolectric's WebView fetches nothing; the tests only check the address handed to loadUrl.
     */
    private static final String GAME = "https://kefu.q1sdk.test/h5game/index.html";

    private Activity game;
    private final List<String> heard = new ArrayList<>();
    /**
     * Writes "action params" for a track event and "finish" when the page closes itself.
     */
    private final H5Callback callback = new H5Callback() {
        @Override
        public void onFinish() {
            heard.add("finish");
        }

        @Override
        public void onTrackEvent(String action, String params) {
            heard.add(action + " " + params);
        }
    };

    @Before
    public void setUp() {
        // The SDK is started on the application before an activity is registered as the main one.
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(game, new DefaultCallback());
    }

    @Test
    public void h5GameLoadsHearsTheGameTracksAndCloses() {
        Q1PlatformSDK.openH5Games(game, GAME, callback);
        // Idling lets the fragment transaction commit, after which the fragment's web_content
        // WebView is found in the game's activity.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = game.findViewById(R.id.web_content);
        assertEquals(GAME, shadowOf(page).getLastLoadedUrl());

        Q1PlatformSDK.h5GameTriggerEvent("levelUp", "5");
        shadowOf(Looper.getMainLooper()).idle();
        // Both arguments are quoted as strings, so "levelUp" and "5" become
        // triggerEvent('levelUp','5').
        assertEquals("javascript:triggerEvent('levelUp','5')", shadowOf(page).getLastLoadedUrl());

        WebAppInterface android = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        android.track("share", "{\"channel\":\"wx\"}");
        // closeWeb's removal of the fragment is posted, hence the idle before the checks.
        android.closeWeb();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("share {\"channel\":\"wx\"}", "finish"), heard);
        // After closeWeb the callback hears finish and no fragment is left in the game's activity.
        assertTrue(game.getFragmentManager().getFragments().isEmpty());
    }

    /**
     * An H5 game opened as a page of its own hears the game's events, and the page's closeWeb
     * closes it with the request code the game gave.
     */
    @Test
    public void h5GamePageHearsTheGameAndClosesWithItsRequestCode() {
        // 1 is the direction and 5 the request code, as the other web page test reads them back
        // from the started intent.
        Q1PlatformSDK.openH5Games(GAME, 1, 5, callback);
        Intent opened = shadowOf(game).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the started activity, so it is built here from the recorded
        // intent.
        GamesWebActivity page = Robolectric.buildActivity(GamesWebActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.web_content);
        assertEquals(GAME, shadowOf(webView).getLastLoadedUrl());

        Q1PlatformSDK.h5GameTriggerEvent("levelUp", "5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:triggerEvent('levelUp','5')", shadowOf(webView).getLastLoadedUrl());

        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).closeWeb();
        // In this form closeWeb finishes the activity straight away, without an idle.
        assertTrue(page.isFinishing());
        // The result code set on finish is the request code the game passed, 5.
        assertEquals(5, shadowOf(page).getResultCode());
    }

    /** The game can hide its H5 page and show it again. */
    @Test
    public void h5GameHidesAndShowsAgain() {
        Q1PlatformSDK.openH5Games(game, GAME, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The H5 page is the only fragment added to the game's activity.
        Fragment page = game.getFragmentManager().getFragments().get(0);

        // Hiding and showing are fragment transactions, so each takes effect only after the main
        // looper is idled.
        Q1PlatformSDK.hideH5Games(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isHidden());

        Q1PlatformSDK.showH5Games(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isHidden());
    }
}
