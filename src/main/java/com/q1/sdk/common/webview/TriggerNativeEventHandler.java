/*
 * Bridges the page's triggerNativeEvent calls to JSBizHelper, handing it a JSInterface whose
 * methods act on the owning H5WebViewActivity: sending events back to the page, finishing the
 * Activity and showing the keyboard. Each method first calls PatchProxy.proxy with
 * changeQuickRedirect and returns at once when the result reports isSupported.
 */
package com.q1.sdk.common.webview;

import android.widget.EditText;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.biz.JSBizHelper;
import com.q1.sdk.common.webview.biz.JSInterface;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

import org.json.JSONObject;

public class TriggerNativeEventHandler implements WVJBWebViewClient.WVJBHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    final H5WebViewActivity activity;
    final JSBizHelper jsBizHelper;

    public TriggerNativeEventHandler(H5WebViewActivity webViewActivity, JSBizHelper helper) {
        this.activity = webViewActivity;
        this.jsBizHelper = helper;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
        // When the PatchProxy result reports isSupported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[]{data, responseCallback}, this, changeQuickRedirect, false, 2639, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported)
            return;
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "triggerNativeEvent data:" + data);
        // A null payload is logged and dropped without answering responseCallback.
        if (data == null) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "triggerNativeEvent data is null:");
            return;
        }
        this.jsBizHelper.triggerNativeEvent(this.activity, data, responseCallback, new JSInterface() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void sendJsEvent(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2640, new Class[]{JSONObject.class}, Void.TYPE).isSupported)
                    return;
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent registerHandler:" + jsonObject);
                // activity.webViewClient is non-null here, because this handler is only registered
                // after the Activity has created the client; the page's reply to triggerJSEvent is
                // ignored.
                activity.webViewClient.callHandler("triggerJSEvent", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object response) {}
                });
            }

            @Override
            public void finishPage() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2641, new Class[0], Void.TYPE).isSupported)
                    return;
                activity.finish();
            }

            @Override
            public void showKeyboard() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2642, new Class[0], Void.TYPE).isSupported)
                    return;
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent showKeyboard:");
                // Posted to the UI thread, so the view lookup and the keyboard request run on the
                // main thread whatever thread calls showKeyboard.
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Void.TYPE).isSupported)
                            return;
                        // The cast expects ed_view in the Activity's layout to be an EditText,
                        // which is then passed to showSoftInputFromWindow.
                        jsBizHelper.showSoftInputFromWindow((EditText) activity.findViewById(R.id.ed_view));
                    }
                });
            }
        });
    }
}
