/*
 * Classifies an Activity's screen in two ways: by physical diagonal size and by how close to
 * square its window is; a null Activity gives false for both.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public class FoldScreenUtil {
    private static final float MIN_ASPECT = 1.5f;

    public static boolean isBigScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give each side in inches: 1080x2400 at 400 dpi is 2.7 by
        // 6.0, a diagonal of about 6.58, which is below the 7-inch cut-off.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        float screenInches = (float) Math.sqrt(x + y);
        boolean result = screenInches >= 7.0f;
        Q1LogUtils.i(Q1Tag.Q1_UTILS, "FoldScreenUtil->isBigScreen | screen inches: " + screenInches);
        return result;
    }

    public static boolean isLargeWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        float longSide;
        float shortSide;
        // From Android 11 on, the current window bounds are measured, so a split or resized window
        // counts by its own size rather than the display's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 当前达到安卓11及以上版本
            Rect rect = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            longSide = Math.max(rect.width(), rect.height());
            shortSide = Math.min(rect.width(), rect.height());
        } else {
            final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            longSide = Math.max(width, height);
            shortSide = Math.min(width, height);
        }
        // A ratio under 1.5 counts as large: 2208x1768 gives about 1.25 (true), while 2400x1080
        // gives about 2.22 (false).
        boolean result = longSide / shortSide < MIN_ASPECT;
        Q1LogUtils.i(Q1Tag.Q1_UTILS, "FoldScreenUtil->isLargeWindow | longSide: " + longSide
                + ", shortSide: " + shortSide);
        return result;
    }
}
