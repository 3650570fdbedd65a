/*
 * Changes how the status bar looks and reads some window states. StatusBarLightMode(Activity)
 * tries three ways in turn to get dark status bar icons: a vendor setExtraFlags call found by
 * reflection, then a hidden LayoutParams bit also found by reflection, then the standard
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. It returns 1, 2 or 3 for the way that was taken. Callers pass
 * that code to StatusBarLightMode(Activity, int) or StatusBarDarkMode to reapply or undo the same
 * way without probing again. The other methods set transparent, fullscreen or immersive layouts,
 * report fullscreen and soft-keyboard state, and set the status bar color, all directly on the
 * given window or view.
 */
package com.q1.sdk.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import compat.DisplayCutoutHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @describe 状态栏工具类 detecting/changing status bar
 */
public class StatusBarUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2345, new Class[]{Activity.class, Boolean.TYPE}, Boolean.TYPE);
        if (apply.isSupported) {
            return ((Boolean) apply.result).booleanValue();
        }
        boolean result=false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // A missing vendor class or field throws here, and the catch returns false at
                // once, so StatusBarLightMode moves on to the next way.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                        int.class);
                // setExtraFlags takes a value and a mask. With dark, the flag bit is both, which
                // sets it; otherwise a value of 0 under the same mask clears only that bit.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result=true;
            } catch (Exception e) {
                return result;
            }
            //需要设置这个才能设置状态栏字体颜色
            try {
                // dark asks for dark icons, which the light-status-bar flag gives.
                // SYSTEM_UI_FLAG_VISIBLE is 0, so the else branch also clears any layout or
                // fullscreen flags set earlier on the decor view.
                if(dark){
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }else{
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                result=true;
            }catch (Exception e){

            }
        }
        return result;
    }

    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2344, new Class[]{Window.class, Boolean.TYPE}, Boolean.TYPE);
        if (apply.isSupported) {
            return ((Boolean) apply.result).booleanValue();
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static field, hence the null receiver, while meizuFlags is read
                // from this window's params. For example, with flags 0b0100 and bit 0b0010, dark
                // gives 0b0110 and light gives 0b0100.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changes to the params object reach the window only through setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void StatusBarDarkMode(Activity activity, int modeint) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity, new Integer(modeint)}, null, changeQuickRedirect, true, 2343, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        // modeint is the code returned by StatusBarLightMode(Activity), and each branch undoes the
        // matching way. Any other value, such as 0, does nothing.
        if (modeint == 1) {
            MIUISetStatusBarLightMode(activity, false);
        } else if (modeint == 2) {
            FlymeSetStatusBarLightMode(activity.getWindow(), false);
        } else if (modeint == 3) {
            // Clears every system UI flag on the decor view, not only the light-status-bar one.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static int StatusBarLightMode(Activity activity) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2341, new Class[]{Activity.class}, Integer.TYPE);
        if (apply.isSupported) {
            return ((Integer) apply.result).intValue();
        }
        int result = 0;
        // Both reflective ways return false when their class or field is absent, so they are
        // probed first. The standard flag comes last and always counts as success, though it only
        // takes effect from API level 23. The result is therefore 1, 2 or 3, never the initial 0.
        if (MIUISetStatusBarLightMode(activity, true)) {
            result = 1;
        } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
            result = 2;
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            result = 3;
        }
        return result;
    }

    public static void StatusBarLightMode(Activity activity, int mode) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity, new Integer(mode)}, null, changeQuickRedirect, true, 2342, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        // Reapplies dark icons by the saved way, with no probing. Unknown codes are ignored.
        if (mode == 1) {
            MIUISetStatusBarLightMode(activity, true);
        } else if (mode == 2) {
            FlymeSetStatusBarLightMode(activity.getWindow(), true);
        } else if (mode == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void transparencyBar(final Activity activity) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2339, new Class[]{Activity.class}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        Window window = activity.getWindow();

        // The color set below only shows when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence these flag changes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 让内容延伸到状态栏区域
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 全屏及刘海屏适配
     */
    public static void fullScreen(Activity context) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2349, new Class[]{Activity.class}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        // FLAG_FULLSCREEN hides the status bar, and it is the flag isStatusBarShown checks. The
        // visibility call replaces, rather than adds to, any decor view flags such as the
        // light-status-bar one.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海区域
            final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            // SHORT_EDGES lets the window lay out into a cutout on the short edges. The changed
            // params take effect only through the setAttributes call that follows.
            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            context.getWindow().setAttributes(lp);
        }

        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 设置沉浸状态栏
     */
    public static void fullScreenImmersive(View view) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2346, new Class[]{View.class}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        // IMMERSIVE_STICKY keeps the bars hidden and lets a swipe show them only briefly. This
        // call replaces all earlier system UI flags on the view.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        ;
        view.setSystemUiVisibility(flags);
    }

    /**
     * 是否有状态栏，不是键盘，是状态栏
     */
    public static boolean isStatusBarShown(Activity activity) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2347, new Class[]{Activity.class}, Boolean.TYPE);
        if (apply.isSupported) {
            return ((Boolean) apply.result).booleanValue();
        }
        // Only the window's FLAG_FULLSCREEN is checked, so a status bar hidden through view flags,
        // such as those set by fullScreenImmersive, still counts as shown.
        int bits = activity.getWindow().getAttributes().flags;
        if ((bits & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return false;
        }
        return true;
    }

    /**
     * 是否有键盘
     */
    public static boolean isSoftShowing(Activity activity) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2348, new Class[]{Activity.class}, Boolean.TYPE);
        if (apply.isSupported) {
            return ((Boolean) apply.result).booleanValue();
        }
        //获取屏幕的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取屏幕的可见区域高度
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the visible frame ends above two thirds of the decor
        // height. With a height of 1800 the threshold is 1200, so a bottom of 1000 gives true and
        // a bottom of 1800 gives false.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{activity, new Integer(statusColor)}, null, changeQuickRedirect, true, 2340, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        Window window = activity.getWindow();
        // statusColor is a color resource id, resolved through the activity's resources, so a raw
        // ARGB value would be looked up as an id. The color only shows once the window draws
        // system bar backgrounds without translucent status, as transparencyBar arranges.
        window.setStatusBarColor(activity.getResources().getColor(statusColor));
    }
}
