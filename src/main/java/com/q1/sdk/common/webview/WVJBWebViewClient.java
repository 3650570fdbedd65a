package com.q1.sdk.common.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewJavascriptBridge between an H5 page and native code.
 * <p>
 * When a page has loaded, the client injects window.WebViewJavascriptBridge (registerHandler,
 * callHandler) into it and then runs the callbacks the page queued in window.WVJBCallbacks and
 * fires the WebViewJavascriptBridgeReady event. Messages are JSON objects:
 * {handlerName, data, callbackId} for a call, {responseId, responseData} for its answer. The page
 * sends through the JavaScript interface {@value #INTERFACE_NAME}, native code through
 * evaluateJavascript. Handlers and response callbacks always run on the main thread; native calls
 * made before the bridge is in the page wait until it is.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String INTERFACE_NAME = "WVJBInterface";
    private static final String SCHEME = "wvjbscheme://";
    private static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        /**
         * @param data     what the page sent (String, Number, Boolean, JSONObject, JSONArray or null)
         * @param callback answers the page; null when the page expects no answer
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    protected final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Messages for a page whose bridge is not injected yet; null while the bridge is in the page.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    private long uniqueId = 0;
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptBridge(), INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    /**
     * Lets the page call handlerName; a later registration under the same name replaces this one.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler without data; its answer goes to handler.request, whose callback
     * only ends the exchange (the page awaits nothing further).
     */
    public void callHandler(String handlerName, final WVJBHandler handler) {
        callHandler(handlerName, null, new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                handler.request(responseData, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        log("exchange ended", data);
                    }
                });
            }
        });
    }

    /**
     * Calls the page's handler handlerName with data; the page's answer goes to responseCallback.
     */
    public synchronized void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", JSONObject.wrap(data));
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "WVJB callHandler " + handlerName + " exception: " + e.getMessage());
            return;
        }
        queueMessage(message);
    }

    @Override
    public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // the new document has no bridge until it is injected again
        if (startupMessageQueue == null) {
            startupMessageQueue = new ArrayList<>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            // a page that loads the bridge itself (iframe to wvjbscheme://__BRIDGE_LOADED__)
            if (url.contains(BRIDGE_LOADED)) {
                injectBridge();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private synchronized void injectBridge() {
        evaluate(BRIDGE_JS);
        List<JSONObject> queue = startupMessageQueue;
        startupMessageQueue = null;
        if (queue != null) {
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private synchronized void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("send", message);
        evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * One message from the page, on the main thread.
     */
    private void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "WVJB bad message from page: " + messageJson);
            return;
        }
        log("receive", message);
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback responseCallback;
            synchronized (this) {
                responseCallback = responseCallbacks.remove(responseId);
            }
            if (responseCallback != null) {
                responseCallback.callback(valueOf(message.opt("responseData")));
            }
            return;
        }
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "WVJB no handler for message from page: " + message);
            return;
        }
        WVJBResponseCallback responseCallback = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data == null ? JSONObject.NULL : JSONObject.wrap(data));
                    } catch (JSONException e) {
                        Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "WVJB response exception: " + e.getMessage());
                        return;
                    }
                    queueMessage(response);
                }
            };
        }
        handler.request(valueOf(message.opt("data")), responseCallback);
    }

    private static Object valueOf(Object jsonValue) {
        return jsonValue == JSONObject.NULL ? null : jsonValue;
    }

    private void log(String action, Object message) {
        if (logging) {
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "WVJB " + action + ": " + message);
        }
    }

    /**
     * What the page's bridge calls; runs on the WebView's JavaBridge thread.
     */
    private class JavascriptBridge {
        @JavascriptInterface
        public void send(final String messageJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(messageJson);
                }
            });
        }
    }

    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var messageHandlers = {};"
            + "var responseCallbacks = {};"
            + "var uniqueId = 1;"
            + "function send(message) { window." + INTERFACE_NAME + ".send(JSON.stringify(message)); }"
            + "function registerHandler(handlerName, handler) { messageHandlers[handlerName] = handler; }"
            + "function callHandler(handlerName, data, responseCallback) {"
            + "  if (arguments.length == 2 && typeof data == 'function') { responseCallback = data; data = null; }"
            + "  var message = { handlerName: handlerName, data: data };"
            + "  if (responseCallback) {"
            + "    var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();"
            + "    responseCallbacks[callbackId] = responseCallback;"
            + "    message.callbackId = callbackId;"
            + "  }"
            + "  send(message);"
            + "}"
            + "function handleMessageFromNative(messageJSON) {"
            + "  var message = JSON.parse(messageJSON);"
            + "  if (message.responseId) {"
            + "    var callback = responseCallbacks[message.responseId];"
            + "    if (callback) { delete responseCallbacks[message.responseId]; callback(message.responseData); }"
            + "    return;"
            + "  }"
            + "  var responseCallback;"
            + "  if (message.callbackId) {"
            + "    var callbackId = message.callbackId;"
            + "    responseCallback = function(responseData) { send({ responseId: callbackId, responseData: responseData }); };"
            + "  }"
            + "  var handler = messageHandlers[message.handlerName];"
            + "  if (!handler) { console.log('WebViewJavascriptBridge: no handler for ' + message.handlerName); return; }"
            + "  try { handler(message.data, responseCallback); } catch (e) { console.log('WebViewJavascriptBridge: ' + message.handlerName + ' threw ' + e); }"
            + "}"
            + "window.WebViewJavascriptBridge = { registerHandler: registerHandler, callHandler: callHandler,"
            + "  _handleMessageFromNative: handleMessageFromNative };"
            + "var callbacks = window.WVJBCallbacks; delete window.WVJBCallbacks;"
            + "if (callbacks) { for (var i = 0; i < callbacks.length; i++) { callbacks[i](window.WebViewJavascriptBridge); } }"
            + "var readyEvent = document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(readyEvent);"
            + "})();";
}
