package com.q1.sdk.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.core.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * Job 37: an SDK page (here opened by the game's openH5Url) asks the native side through the
 * page bridge (WebViewJavascriptBridge) for SDK values and sends it native events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeJobTest {

    private static final String PAGE = "https://kefu.q1sdk.test/activity.html";

    private H5WebViewActivity page;
    private WebView webView;

    @Before
    public void setUp() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(game, new DefaultCallback());
        Q1PlatformSDK.openH5Url(PAGE);
        page = Robolectric.buildActivity(H5WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        webView = page.findViewById(R.id.webview);
        // The page has loaded: the bridge goes into it.
        page.webViewClient.onPageFinished(webView, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page reads the game's app id, then asks the native side to close it. */
    @Test
    public void pageReadsAnSdkValueAndClosesItself() throws Exception {
        pageSends("{\"handlerName\":\"paramValueForKey\",\"data\":\"appid\",\"callbackId\":\"cb_1\"}");
        JSONObject answer = lastMessageToPage();
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("10001", answer.getString("responseData"));
        assertFalse(page.isFinishing());

        pageSends("{\"handlerName\":\"triggerNativeEvent\",\"data\":{\"eventName\":\"close\"},\"callbackId\":\"cb_2\"}");

        assertTrue(page.isFinishing());
    }

    /** Role values are read afresh on each ask, so the page sees the role the game has now. */
    @Test
    public void roleValuesFollowTheGamesRole() throws Exception {
        Q1PlatformSDK.trackUserEvent("create", GameData.GameDataBuilder.aGameData()
                .roleId("7001").roleName("Hero").serverId(3).serverName("S3").build(), new HashMap<>());
        pageSends("{\"handlerName\":\"paramValueForKey\",\"data\":\"actorid\",\"callbackId\":\"cb_1\"}");
        assertEquals("7001", lastMessageToPage().getString("responseData"));

        Q1PlatformSDK.trackUserEvent("create", GameData.GameDataBuilder.aGameData()
                .roleId("7002").roleName("Second").serverId(3).serverName("S3").build(), new HashMap<>());
        pageSends("{\"handlerName\":\"paramValueForKey\",\"data\":\"actorid\",\"callbackId\":\"cb_2\"}");
        assertEquals("7002", lastMessageToPage().getString("responseData"));
    }

    /** What the bridge in the page does with a message: hand it to the WVJBInterface object. */
    private void pageSends(String message) throws Exception {
        WVJBWebViewClientTest.pageSends(webView, message);
    }

    private JSONObject lastMessageToPage() throws Exception {
        return WVJBWebViewClientTest.messageToPage(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
