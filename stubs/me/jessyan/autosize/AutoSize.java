/*
 * Stand-in for AndroidAutoSize (AutoSize), written from the calls this project makes. Once initialised
 * it adapts every Activity as it is created or comes back: it tells the onAdaptListener, then scales
 * the secondary unit chosen in the UnitsManager (MM: 1 mm becomes screen width / design width px,
 * through DisplayMetrics.xdpi), then tells the listener again. The dp and sp units are left as the
 * system has them.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSize {

    private static final String TAG = "AutoSize";
    private static final float MM_PER_INCH = 25.4f;
    private static volatile boolean initialized;

    private AutoSize() {
    }

    /** Starts adapting the Activities of this process (the first call only; later calls do nothing). */
    public static void initCompatMultiProcess(Context context) {
        if (context == null || initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            Log.w(TAG, "no Application to watch, Activities are not adapted");
            return;
        }
        initialized = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvert(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvert(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void autoConvert(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(activity, activity);
        }
        UnitsManager units = config.getUnitsManager();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float designWidth = units.getDesignWidth();
        if (units.getSupportSubunits() == Subunits.MM && designWidth > 0 && metrics.widthPixels > 0) {
            metrics.xdpi = metrics.widthPixels * MM_PER_INCH / designWidth;
            if (config.isLog()) {
                Log.d(TAG, activity.getClass().getName() + ": design width " + designWidth + " mm over "
                        + metrics.widthPixels + " px, xdpi = " + metrics.xdpi);
            }
        }
        if (listener != null) {
            listener.onAdaptAfter(activity, activity);
        }
    }
}
