/*
 * Responds to a captured crash by handing its stack trace to two tasks on the CORE thread pool.
 * One task reports the crash as q1sdk_crash; the other classifies it and may uninstall the patch.
 * Classification is a bitmask built from substrings of the trace: 1 for Unity markers, 2 for the
 * com.q1 package, and 4 for a fault address with SIGSEGV, SIGABRT or SIGBUS. The patch is kept
 * when the crash is Unity or native with no SDK frame. Otherwise, if a patch is installed, the
 * removal is reported and the patch is uninstalled.
 */
package com.q1.sdk.common.mender;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.mender.MenderUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public final class MenderCrashUninstall {
    public static ChangeQuickRedirect changeQuickRedirect;





    public static void onCrashUninstallMender(String stackTrace) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{stackTrace}, null, changeQuickRedirect, true, 683, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {return;}
        Q1LogUtils.w(getTag(), "Mender, 捕获到崩溃: " + stackTrace);
        ReportUninstallMender reportUninstallMender = new ReportUninstallMender();
        // The trace is set before the task is handed to the pool, because run reads only this
        // field.
        reportUninstallMender.setStackTrace(stackTrace);
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.CORE).run(reportUninstallMender);

        ReportCrash reportCrash = new ReportCrash();
        // The crash report task gets its own reference to the same trace.
        reportCrash.setStackTrace(stackTrace);
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.CORE).run(reportCrash);
    }

    private static Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 684, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {return (Q1Tag) patchResult.result;}
        return Q1Object.Q1MenderObject.getTag();
    }


    /**
     * Sends the trace as a q1sdk_crash event whatever the classification and whether or not a
     * patch is installed.
     */
    public static class ReportCrash implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String stackTrace;

        /**
         * Private, so only code inside MenderCrashUninstall can create this task.
         */
        private ReportCrash() {
        }

        @Override
        public void run() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 686, new Class[]{}, void.class);
            if (patchResult.isSupported) {return;}
            Map<String, Object> params = new HashMap<>();
            // A null trace is put into the map as is.
            params.put("stack_trace", stackTrace);
            Q1Logger.report("q1sdk_crash", params, getTag());
        }

        public void setStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
        }
    }

    public static class ReportUninstallMender implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String stackTrace;

        /**
         * Private, so only code inside MenderCrashUninstall can create this task.
         */
        private ReportUninstallMender() {
        }

        /**
         * 判断导致奔溃类型
         */
        private int crashType(String stackTrace) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{stackTrace}, this, changeQuickRedirect, false, 688, new Class[]{String.class}, int.class);
            if (patchResult.isSupported) {return (int) patchResult.result;}

            // -1 marks a null or empty trace and tells run to do nothing. Otherwise the result is
            // a bitmask, which can be 0.
            if (TextUtils.isEmpty(stackTrace)) {
                return -1;
            }


            // Any one of these substrings sets bit 1; matching is case-sensitive.
            String unityFlags[] = {
                "libunity.so",
                "at libunity",
                "at libxlua",
                "UnityMain  >>>",
                "UnityFramework",
                "libil2cpp.so",
                "Unity version",
                "UnityMain"
            };

            // Any text from the com.q1 package, such as an SDK stack frame, sets bit 2.
            String sdkFlags[] = {
                "com.q1"
            };

            int type = 0;
            boolean isContainUnityFlags = false;
            for (int i = 0, len = unityFlags.length; i < len; i++) {
                if (stackTrace.contains(unityFlags[i])) {
                    isContainUnityFlags = true;
                    break;
                }
            }
            if (isContainUnityFlags) {
                type |= 1;
            }

            boolean isContainSdkFlags = false;
            for (int i = 0, len = sdkFlags.length; i < len; i++) {
                if (stackTrace.contains(sdkFlags[i])) {
                    isContainSdkFlags = true;
                    break;
                }
            }
            if (isContainSdkFlags) {
                type |= 2;
            }


            // Bit 4 needs 'fault addr' together with one of the three signal names; a signal name
            // alone does not count.
            if ((stackTrace.contains("fault addr") && stackTrace.contains("SIGSEGV")) ||
                (stackTrace.contains("fault addr") && stackTrace.contains("SIGABRT")) ||
                (stackTrace.contains("fault addr") && stackTrace.contains("SIGBUS"))) {
                type |= 4;
            }

            // Example: a trace with 'libil2cpp.so', 'fault addr' and 'SIGSEGV' but no 'com.q1'
            // gives 1|4 = 5. Adding a com.q1 frame gives 7.
            return type;

        }


        @Override
        public void run() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 687, new Class[]{}, void.class);
            if (patchResult.isSupported) {return;}
            final int crashType = crashType(stackTrace);
            if (-1 == crashType) {
                return;
            }

            boolean isUnityCrash = ((crashType & 1) == 1);
            if (isUnityCrash) {
                Q1LogUtils.d(getTag(), "unity崩溃，stack track: " + stackTrace);
            }

            boolean isNativeCrash = ((crashType & 4) == 4);
            if (isNativeCrash) {
                Q1LogUtils.d(getTag(), "native崩溃，stack track: " + stackTrace);
            }



            boolean isSdkCrash = ((crashType & 2) == 2);
            if (isSdkCrash) {
                Q1LogUtils.d(getTag(), "sdk崩溃，stack track: " + stackTrace);
            }



            // Type 0 matches no marker. It is only logged and still goes on to the uninstall check
            // below.
            if (crashType == 0) {
                Q1LogUtils.d(getTag(), "无法识别崩溃类型，stack track: " + stackTrace);
            }

            // Example: type 5 returns here and keeps the patch. Types 7 and 3 have bit 2 and go
            // on, as do 2 and 0.
            if ((isUnityCrash || isNativeCrash) && !isSdkCrash) {
                Q1LogUtils.d(getTag(), "确认是unity或者native崩溃，且没有发生sdk崩溃，不卸载补丁。stack track: " + stackTrace);
                return;
            }

            boolean isInstalled = MenderUtils.isMenderInstalled();
            Q1LogUtils.w(getTag(), "Mender, 捕获到崩溃，是否已安装补丁: " + isInstalled);
            // When no patch is installed, nothing is reported or removed.
            if (isInstalled) {
                // 上报
                Map<String, Object> params = new HashMap<>();
                params.put("reason", "q1sdk_crash");
                // The version is read before uninstall, so the report names the patch being
                // removed.
                params.put("uninstall_patch_version", MenderUtils.patchVersion());
                params.put("stack_trace", stackTrace);
                Q1Logger.report("mender_auto_uninstall", params, getTag());

                Q1LogUtils.i(getTag(), "Mender, 捕获到崩溃，检查到已安装补丁包，开始卸载补丁..");
                MenderUtils.uninstall();
                Q1LogUtils.i(getTag(), "Mender, 补丁卸载完成..");
            }
        }

        public void setStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
        }
    }
}
