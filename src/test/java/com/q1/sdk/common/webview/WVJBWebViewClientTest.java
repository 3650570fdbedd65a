/*
 * Checks that the JavaScript bridge client holds a native handler call until a page has loaded,
 * then sends it as a script. It also checks that the page's reply, matched by the call's
 * callbackId, reaches the native callback. The WebView subclass records each evaluated script
 * instead of running it. The test reads outgoing messages from that list and fakes incoming ones
 * by invoking the registered WVJBInterface object's send method through reflection.
 */
package com.q1.sdk.common.webview;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVJBWebViewClientTest {

    private PageWebView webView;
    private BcWebViewClient client;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new PageWebView(activity);
        client = new BcWebViewClient(activity, webView);
        webView.setWebViewClient(client);
    }

    /** A native call made before the bridge is in the page waits for it; the page's answer reaches the native callback. */
    @Test
    public void nativeCallWaitsForBridgeAndHearsPageAnswer() throws Exception {
        final List<Object> answers = new ArrayList<>();
        client.callHandler("triggerJSEvent", new JSONObject().put("eventName", "close"),
                new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        answers.add(data);
                    }
                });
        // Before any page load the call is held, so nothing has been evaluated yet.
        assertEquals(0, webView.scripts.size());

        loadPage();
        // The queued call arrives as the second recorded script, after the first script that ran
        // once the page loaded.
        JSONObject call = messageToPage(webView.scripts.get(1));
        assertEquals("triggerJSEvent", call.getString("handlerName"));
        assertEquals("close", call.getJSONObject("data").getString("eventName"));

        // A reply is matched to its call by a responseId equal to the call's callbackId.
        pageSends(webView, new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "ok").toString());

        assertEquals(1, answers.size());
        assertEquals("ok", answers.get(0));
    }

    private void loadPage() {
        // Makes Robolectric's shadow drive the client's page start and finish callbacks when the
        // next loadUrl runs.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://h5.example/page");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the injected bridge does for a message: hand it to the WVJBInterface object. */
    static void pageSends(WebView webView, String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getDeclaredMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        // Runs the work the bridge posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject messageToPage(String script) throws Exception {
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.startsWith(prefix));
        // lastIndexOf keeps any ')' inside the message, leaving just the quoted JSON string
        // argument.
        String quoted = script.substring(prefix.length(), script.lastIndexOf(')'));
        // Wrapping the literal in brackets lets JSONArray unescape it: "{\"a\":1}" yields {"a":1},
        // which is then parsed as the message object.
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /** Keeps every script run in the page, in order. */
    private static class PageWebView extends WebView {
        final List<String> scripts = new ArrayList<>();

        PageWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // Records the script and never runs it or calls resultCallback.
            scripts.add(script);
        }
    }
}
