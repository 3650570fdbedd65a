/*
 * Builds WindowManager.LayoutParams for the float-ball windows. Both public overloads fill in
 * defaults and pass through one private builder, which starts each window at offset 0,0.
 */
package com.q1.sdk.user.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 悬浮球相关窗口的参数：依附当前 Activity 的子窗口，不抢焦点，不拦截窗口外的触摸
 */
public class FloatBallFactory {

    public static WindowManager.LayoutParams createLayoutParams(Context context) {
        // The default is a content-sized window anchored top-left, so x and y count from the
        // top-left corner.
        return createLayoutParams(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
    }

    public static WindowManager.LayoutParams createLayoutParams(Activity activity, int width, int height, int gravity) {
        // The cast picks the private Context overload; without it this call would resolve to
        // itself.
        return createLayoutParams((Context) activity, width, height, gravity);
    }

    private static WindowManager.LayoutParams createLayoutParams(Context context, int width, int height, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the activity. NOT_TOUCH_MODAL passes touches outside
        // the window to what lies behind. LAYOUT_NO_LIMITS lets the window extend past the screen
        // edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        params.x = 0;
        params.y = 0;
        return params;
    }
}
