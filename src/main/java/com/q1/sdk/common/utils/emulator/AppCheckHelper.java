/*
 * Runs two device risk checks against the Application cached in ContextRepository: RootHelper for
 * root and XposedHookHelper for a hooking framework. A positive result logs a warning, tracks an
 * event through Q1Logger and sets that check's flag, so later calls return at once. A negative
 * result leaves the flag clear, so the check runs again on the next call.
 */
package com.q1.sdk.common.utils.emulator;

import android.app.Application;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.device.root.RootHelper;
import com.q1.sdk.common.utils.device.xposed.XposedHookHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import org.json.JSONObject;

/**
 * Risk checks run when the game comes to the foreground: a rooted device ("deviceRoot") and a
 * hooking framework in the app ("appInvalid") are each reported once per process.
 */
public class AppCheckHelper {

    /**
     * Set only after a positive report; volatile, so a set made on one thread is seen by later
     * calls on other threads.
     */
    private static volatile boolean sRootReported = false;
    private static volatile boolean sAppInvalidReported = false;

    public static void checkRoot() {
        if (sRootReported) {
            return;
        }
        Application application = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
        if (RootHelper.mobileRoot(application)) {
            sRootReported = true;
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "AppCheckHelper, device is rooted");
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE).action("deviceRoot")
                    .target(ReportTarget.THINKING_SDK).track();
        }
    }

    public static void checkAppValid() {
        if (sAppInvalidReported) {
            return;
        }
        Application application = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
        JSONObject xposed = XposedHookHelper.checkXposedInjet(application);
        // XposedHookHelper stores xposedApp as the text "true" or "false", so it is compared as a
        // string.
        if ("true".equals(xposed.optString("xposedApp"))) {
            sAppInvalidReported = true;
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "AppCheckHelper, hook framework found: " + xposed.optString("xposedClass"));
            // The event carries whatever name was found, either the installed package name or the
            // bridge class name when only that class loaded.
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE).action("appInvalid")
                    .ext("xposedClass", xposed.optString("xposedClass"))
                    .target(ReportTarget.THINKING_SDK).track();
        }
    }
}
