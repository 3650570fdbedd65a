package compat;

import android.os.Build;
import android.view.WindowManager;

/** Display cutout settings, which exist from Android 9 (API 28) on. */
public class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
