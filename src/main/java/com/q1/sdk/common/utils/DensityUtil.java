/*
 * Converts between dp or sp and pixels using the display density rounded up to 1.0, 1.5, 2.0 or
 * 3.0, with larger densities passed through unchanged. It also reports the activity's display size
 * in dp using the exact density. Conversions add 0.5 before truncating, so positive inputs round
 * to the nearest integer.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Buckets a density upward: 0.75 gives 1.0, 1.25 gives 1.5, 2.625 gives 3.0, and 3.5 is
     * returned unchanged.
     */
    private static float findScale(float f) {
        if (f <= 1.0f) {
            return 1.0f;
        }
        if (f <= 1.5f) {
            return 1.5f;
        }
        if (f <= 2.0f) {
            return 2.0f;
        }
        if (f <= 3.0f) {
            return 3.0f;
        }
        return f;
    }

    /**
     * density excludes the user's font scale, so the dp conversions do not follow the font
     * size setting.
     */
    private static float getScale(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2102, new Class[]{Context.class}, Float.TYPE);
        if (patchResult.isSupported) {
            return ((Float) patchResult.result).floatValue();
        }
        return findScale(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Example: at density 2.625 the scale is 3.0, so 10 dp gives 30.5, truncated to 30 pixels,
     * where the exact density would give 26.
     */
    public static int dip2px(Context context, float dpValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 2098, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) ((getScale(context) * dpValue) + 0.5f);
    }

    /**
     * Inverse of dip2px with the same bucketed scale: 45 px at scale 1.5 gives 30 + 0.5, truncated
     * to 30 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 2099, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) ((pxValue / getScale(context)) + 0.5f);
    }

    /**
     * Uses the same scale as dip2px, so an sp value converts exactly like a dp value.
     */
    public static int sp2px(Context context, float spValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 2101, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) ((getScale(context) * spValue) + 0.5f);
    }

    /**
     * Gives the same result as px2dip for the same inputs.
     */
    public static int px2sp(Context context, float pxValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 2100, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) ((pxValue / getScale(context)) + 0.5f);
    }

    /**
     * Reads the default display's metrics through the activity's WindowManager into a fresh object
     * on each call.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2105, new Class[]{Activity.class}, DisplayMetrics.class);
        if (patchResult.isSupported) {
            return (DisplayMetrics) patchResult.result;
        }
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Width in dp using the exact density, unlike the bucketed conversions above: 1080 px at
     * density 2.625 gives 411.4, truncated to 411. The metrics are fetched twice, once for each
     * operand.
     */
    public static int getWidth(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2103, new Class[]{Activity.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) (((float) getDisplayMetrics(activity).widthPixels) / getDisplayMetrics(activity).density);
    }

    /**
     * Same as getWidth for the height: 2340 px at density 2.625 gives 891.4, truncated to 891.
     */
    public static int getHeight(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2104, new Class[]{Activity.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        return (int) (((float) getDisplayMetrics(activity).heightPixels) / getDisplayMetrics(activity).density);
    }
}
