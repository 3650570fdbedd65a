/*
 * Collects the screen size, density and system bar heights into a JSONObject, with every value
 * stored as a decimal string.
 */
package com.q1.sdk.common.utils.device.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen facts as text: width and height in pixels (the real display), densityDpi, and the
 * status and navigation bar heights in pixels.
 */
public class ScreenInfo {

    public static JSONObject getMobScreen(Context context, Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The window's own WindowManager is used when a window is given, otherwise the one from
        // context; context must be non-null either way, since dimen also reads its resources.
        WindowManager windowManager = window != null ? window.getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics gives the full display size, without subtracting the areas taken by
        // system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", String.valueOf(metrics.widthPixels));
            jsonObject.put("height", String.valueOf(metrics.heightPixels));
            jsonObject.put("densityDpi", String.valueOf(metrics.densityDpi));
            jsonObject.put("getStatusBarHeight", String.valueOf(dimen(context, "status_bar_height")));
            jsonObject.put("getNavigationBarHeight", String.valueOf(dimen(context, "navigation_bar_height")));
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        // Looks the name up among the platform's own dimen resources; an id of 0 means there is no
        // such resource, and the height is reported as 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
