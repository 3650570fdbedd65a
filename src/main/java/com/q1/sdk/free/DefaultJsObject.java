/*
 * Serves as the default set of methods page JavaScript can call, each marked with
 * @JavascriptInterface. In the bodies shown every method only writes a debug line under the JS
 * bridge tag, and the three that return int return 1; none of them reads or changes any instance
 * state. The one shared piece is the static changeQuickRedirect, which every method passes to
 * PatchProxy together with its own numeric id, so a patch can take over any single method without
 * touching the others.
 */
package com.q1.sdk.free;

import android.webkit.JavascriptInterface;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * JavaScript 调用Java程序的方法工具类
 */
public class DefaultJsObject {


    /**
     * Shared by every method of this class as the redirect handed to PatchProxy; each method's id,
     * not this field, tells the calls apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each bridge method first hands its arguments to PatchProxy under its own id. When the
     * result is handled, that result is returned and the body below is skipped. The arrays passed
     * mirror this method's parameter types and return type, so keep them in step if the signature
     * changes. Page scripts reach these methods through WebView, which calls them off the UI
     * thread.
     */
    @JavascriptInterface
    public int loginCallback(String result) {
        // Passing false and this marks an instance call; the id 1 belongs to this method alone,
        // and the ids here are not in declaration order (close is 4, back is 6), so look each one
        // up rather than counting.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            // The patched result must be a non-null Integer, since the cast unboxes it to int.
            return (Integer) patchResult.result;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject loginCallback");

        // 1 is returned whatever result holds, including null or an empty string.
        return 1;
    }

    @JavascriptInterface
    public int remberUserName(String result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Like loginCallback, the argument is left out of the log, so only the call itself shows
        // up.
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject remberUserName");
        return 1;
    }

    @JavascriptInterface
    public int uppay(String result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // The full result string is appended to the log line; a null argument prints as "null"
        // rather than failing.
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject uppay , " + result);
        return 1;
    }


    @JavascriptInterface
    public void back() {
        // With no arguments, an empty Object array and an empty Class array are passed, and
        // Void.TYPE marks that no result is read.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject back ");
    }

    @JavascriptInterface
    public void close() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject close ");
    }

    @JavascriptInterface
    public void sdkEvent(String eventName, String action) {
        // Both strings go to PatchProxy in parameter order; the Class array must list their types
        // in the same order.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventName, action}, this, changeQuickRedirect, false, 5, new Class[]{String.class, String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sdkEvent(): eventName = [" + eventName + "], action = [" + action + "]");
    }

    @JavascriptInterface
    public void refresh() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "DefaultJsObject refresh ");
    }

    @JavascriptInterface
    public void shareWithType(int Type, String base64pic) {
        // Type is boxed into the Object array, while the Class array names the primitive
        // Integer.TYPE to match the int parameter.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Type, base64pic}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // The whole base64pic string is written to the log, so large images produce equally long
        // log lines.
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shareWithType() called with: Type = [" + Type + "], base64pic = [" + base64pic + "]");
    }

    @JavascriptInterface
    public void share(String content) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 9, new Class[]{String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "share() called with: content = [" + content + "]");
    }

    @JavascriptInterface
    public void login(int Type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Type}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "login() called with: Type = [" + Type + "]");
    }

    @JavascriptInterface
    public void openWeChatApplet(String userName, String path) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userName, path}, this, changeQuickRedirect, false, 11, new Class[]{String.class, String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "openWeChatApplet: userName = [" + userName + "], path = [" + path + "]");
    }

    @JavascriptInterface
    public void openWeChatApplet(String userName, String path, int debug) {
        // This three-argument overload has its own id 12, separate from the two-argument one at
        // 11, so a patch on one leaves the other unchanged.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userName, path, debug}, this, changeQuickRedirect, false, 12, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "openWeChatApplet = [" + userName + "], path = [" + path + "], debug = [" + debug + "]");
    }

    @JavascriptInterface
    public void openAPP(String TARGET_ID) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{TARGET_ID}, this, changeQuickRedirect, false, 13, new Class[]{String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "openAPP() called with: TARGET_ID = [" + TARGET_ID + "]");
    }

    @JavascriptInterface
    public void copyClipData(String data) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14, new Class[]{String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "copyClipData() called with: data = [" + data + "]");
    }
}
