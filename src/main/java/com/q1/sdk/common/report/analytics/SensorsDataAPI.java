/*
 * Public singleton entry point for business data reporting. init builds the single instance under
 * a lock, and the constructor hands the Application to SensorsDataPrivate for lifecycle callbacks,
 * so init must run before getInstance returns anything but null. The other methods forward to
 * SdkBizDataApi or SensorsDataPrivate. trackDialog hooks a dialog's window so its views are passed
 * on for click handling.
 */
package com.q1.sdk.common.report.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 对外暴露的业务数据上报SDK
 */
@Keep
public class SensorsDataAPI {

    public final static String SDK_VERSION = "1.0.0";
    // Set when a hot patch takes over methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = getClass().getSimpleName() + " SensorsDataAPI: ";
    private final static Object mLock = new Object();

    private static SensorsDataAPI INSTANCE;

    /**
     * Runs at most once, because init only builds it while INSTANCE is null.
     */
    private SensorsDataAPI(Application context) {
        SensorsDataPrivate.registerActivityLifecycleCallbacks(context);
    }

    /**
     * Not locked. Returns null until init has run.
     */
    @Keep
    public static SensorsDataAPI getInstance() {
        return INSTANCE;
    }

    @Keep
    public static SensorsDataAPI init(Application context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 902,
                new Class[]{Application.class}, SensorsDataAPI.class);
        if (patchResult.isSupported) {
            return (SensorsDataAPI) patchResult.result;
        }
        // A second init with a different Application returns the first instance and registers
        // nothing new.
        synchronized (mLock) {
            if (INSTANCE == null) {
                INSTANCE = new SensorsDataAPI(context);
            }
            return INSTANCE;
        }
    }

    public String getUiUploadValue(int viewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect,
                false, 904, new Class[]{Integer.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SdkBizDataApi.getUiUploadValue(viewId);
    }

    /**
     * Does nothing when the dialog has no window yet. The listener is never removed, so
     * delegateViewsOnClickListener runs on every global layout pass of the decor view, not just
     * the first. The activity is captured for those later calls.
     */
    public void trackDialog(@NonNull final Activity activity, @NonNull Dialog dialog) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, dialog}, this, changeQuickRedirect,
                false, 903, new Class[]{Activity.class, Dialog.class}, Void.TYPE);
        if (!patchResult.isSupported && dialog.getWindow() != null) {
            final View decorView = dialog.getWindow().getDecorView();
            if (decorView != null) {
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this,
                                    changeQuickRedirect, false, 905, new Class[0], Void.TYPE);
                            if (!patchResult.isSupported) {
                                SensorsDataPrivate.delegateViewsOnClickListener(activity, decorView);
                            }
                        }
                    });
                }
            }
        }
    }
}
