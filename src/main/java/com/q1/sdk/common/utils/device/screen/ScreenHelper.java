/*
 * Returns a JSON description of the screen by delegating to ScreenInfo.getMobScreen, after first
 * letting a PatchProxy redirect answer the call and returning null when no context is given.
 */
package com.q1.sdk.common.utils.device.screen;

import android.content.Context;
import android.view.Window;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONObject;

public class ScreenHelper extends ScreenInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject mobGetMobScreen(Context context, Window window) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, window}, (Object) null, changeQuickRedirect, true, 2429, new Class[]{Context.class, Window.class}, JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        // Only the context is checked here; the window is passed on as given.
        if (context == null) {
            return null;
        }
        return ScreenInfo.getMobScreen(context, window);
    }
}
