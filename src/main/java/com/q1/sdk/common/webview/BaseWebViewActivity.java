/*
 * Hosts a web page and sets up its window, reading the page URL and display options from Intent
 * extras that the static launch helpers write under the same keys. onCreate reads the extras
 * before super.onCreate runs, so the fields and any orientation request are already set while the
 * superclass builds the screen. Each method first asks PatchProxy whether a replacement handles
 * the call and returns early when the result reports isSupported. On API 35 and above the root
 * view is padded by the system bar insets and the status bar gets dark icons.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.base.BaseMvpActivity;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseWebViewActivity<T extends BasePresenter> extends BaseMvpActivity {

    /**
     * Shared static redirect handed to every PatchProxy.proxy call in this class; a guard skips
     * the method body only when the returned result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String url;
    protected boolean closeable;
    /**
     * Orientation code from the Intent: 0 requests landscape, 1 portrait, and any other value,
     * including the default 2, leaves the orientation unchanged and only logs.
     */
    protected int direction;
    protected boolean isFullScreen;

    /**
     * Copies the extras into the fields, with defaults of null url, closeable true, isFullScreen
     * false and direction 2; a screen started by the three-argument launch therefore ends up
     * closeable with no forced orientation.
     */
    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        url = getIntent().getStringExtra("url");
        isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        closeable = getIntent().getBooleanExtra("closeable", true);
        direction = getIntent().getIntExtra("direction", 2);
        switch (direction) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "WebView页面默认跟随屏幕, direction = " + direction);
                break;
        }
    }


    /**
     * Starts clazz with only the url extra, so the started screen falls back to every other
     * default in initIntentData.
     */
    public static void launch(Activity activity, Class<?> clazz, String url) {
        if (PatchProxy.proxy(new Object[]{activity, clazz, url}, null, changeQuickRedirect, true, 2578, new Class[]{Activity.class, Class.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, Class<?> clazz, String url, boolean closeable, boolean isFullScreen, int direction) {
        // Booleans are boxed as Byte 1 or 0 and the int as Integer for the PatchProxy argument
        // array, while the Class array with Boolean.TYPE and Integer.TYPE records the primitive
        // signature.
        if (PatchProxy.proxy(new Object[]{activity, clazz, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Byte(isFullScreen ? (byte) 1 : (byte) 0), new Integer(direction)}, null, changeQuickRedirect, true, 2579, new Class[]{Activity.class, Class.class, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("direction", direction);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2576, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run before super.onCreate so the fields and requested orientation are in place
        // while the superclass sets up the screen.
        initIntentData();
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden and the window resizes when it opens, so inputs in the page
        // are not left under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android 15 (API 35) draws apps that target it edge-to-edge, so content would otherwise
        // sit under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), new OnApplyWindowInsetsListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @NonNull
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, windowInsets}, this, changeQuickRedirect, false, 2580, new Class[]{View.class, WindowInsetsCompat.class}, WindowInsetsCompat.class);
                    if (patchResult.isSupported) {
                        return (WindowInsetsCompat) patchResult.result;
                    }
                    // Holds the combined system bar insets, not only the status bar: for example
                    // top 80 and bottom 48 pixels become top and bottom padding on the root view.
                    Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    view.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
                    // The insets are returned unconsumed, so child views still receive them.
                    return windowInsets;
                }
            });
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            // true asks for dark status bar icons, which stay readable over a light page
            // background.
            insetsController.setAppearanceLightStatusBars(true);
        }
    }
}
