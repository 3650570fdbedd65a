/*
 * Converts between dp, sp and px using display density, and measures the screen, the status and
 * navigation bars and landscape orientation. The methods are mostly independent static calls.
 * getStatusBarHeight builds on the resource lookup and uses a 30 dp fallback through dip2px.
 * isScreenLandscape requires both the configuration check and the display check. The reflective
 * status-bar lookup caches its answer in a static field that no other method reads.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.q1.sdk.utils.ParseUtils;

import java.lang.reflect.Field;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Unit conversions and screen measurements. Like DeviceUtils, each method first defers to
 * PatchProxy.
 */
public class DisplayUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to nearest by adding 0.5 before the int cast: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28. For negative input the cast truncates toward zero, so -10 dp gives -27.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 2122, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the system Resources' metrics instead of a context, and casts without rounding. So 10
     * dp at density 2.75 gives 27 here, one less than dip2px.
     */
    public static int dp2px(float dpValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 2133, new Class[]{Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Sets the window's alpha and turns on FLAG_DIM_BEHIND. The context must be an Activity
     * because it is cast to one; a null context is ignored.
     */
    public static void backgroundAlpha(Context context, float bgAlpha) {
        if (PatchProxy.proxy(new Object[]{context, new Float(bgAlpha)}, null, changeQuickRedirect, true, 2132, new Class[]{Context.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The attributes are written back because changing the fetched LayoutParams alone does not
        // reach the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Looks up the platform dimen navigation_bar_height by name and returns 0 when that identifier
     * is not found. The result is the resource size, whether or not a bar is currently shown.
     */
    public static int getNavigationBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2129, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Takes the height from the default display of the context's WindowManager through the older
     * Display getter. getScreenWidthHeight reads DisplayMetrics instead.
     */
    public static int getScreenHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2126, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * Same source as getScreenHeight, but reads the width.
     */
    public static int getScreenWidth(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2125, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Returns {width, height} in that order, read from the DisplayMetrics of the default display.
     */
    public static int[] getScreenWidthHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2127, new Class[]{Context.class}, int[].class);
        if (patchResult.isSupported) {
            return (int[]) patchResult.result;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{width, height};
    }

    /**
     * Prefers the platform status_bar_height resource and falls back to 30 dp through dip2px only
     * when that yields 0, e.g. 90 px at density 3. The local statusBarHeight shadows the static
     * field, so this path neither reads nor fills the cache of getStatusBarHeightByReflect.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2128, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int statusBarHeight = getStatusBarHeightByRes(context);
        if (statusBarHeight == 0) {
            statusBarHeight = dip2px(context, 30);
        }
        return statusBarHeight;
    }

    //利用反射获取状态栏高度
    public static int getStatusBarHeightByReflect(Context context) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2131, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // A positive cached value is returned at once. 0 means not yet found, so a failed lookup
        // is tried again on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        try {
            // Reads the status_bar_height field of the internal R$dimen class by reflection to get
            // a resource id, then resolves that id to pixels. ParseUtils.stringToInt gives 0 when
            // the field's text does not parse.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = ParseUtils.stringToInt(field.get(obj).toString(), 0);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to 0 keeps the cache empty after a failure, so the next call retries.
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * Pixel cache used only by getStatusBarHeightByReflect; 0 means unknown.
     */
    private static int statusBarHeight;

    /**
     * Finds the status_bar_height dimen of the android package by name and converts it to pixels.
     */
    private static int getStatusBarHeightByRes(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2130, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * Reports landscape only when both the resource configuration and the measured display agree.
     * A mismatch, such as during a rotation, reports portrait.
     */
    public static boolean isScreenLandscape(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2134, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return isScreenLandscapeByConfiguration(activity) && isScreenLandscapeByDisplay(activity);
    }

    private static boolean isScreenLandscapeByConfiguration(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2135, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Compares pixel width and height. A square display counts as landscape here because the test
     * is width >= height.
     */
    private static boolean isScreenLandscapeByDisplay(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2136, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width >= height;
    }

    /**
     * 根据手机的分辨率从 px(像素)转成为dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same half-up rounding: 300 px at density 2.75 is about
        // 109.09, plus 0.5 gives 109.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 2121, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, unlike the dp conversions. 46 px
     * at scaledDensity 3.3 is about 13.94, plus 0.5 gives 14.
     */
    public static int px2sp(Context context, float pxValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 2123, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Same scaledDensity rounding in the other direction: 14 sp at scaledDensity 3.3 is 46.2, plus
     * 0.5 gives 46.
     */
    public static int sp2px(Context context, float spValue) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 2124, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Static hook that each PatchProxy.proxy call in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
