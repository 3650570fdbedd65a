/*
 * Decides whether this device is on a hotfix blacklist and records the outcome. saveBlackList
 * builds a BRAND_MODEL string and compares it case-insensitively with each list entry. On the
 * first match it reports the device and stores 1; otherwise it stores 0. The flag is kept as an
 * int under IN_BLACK_LIST_KEY in the private SharedPreferences file named by SP_KEY.
 */
package com.q1.sdk.common.mender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BlackListHelper {
    public static ChangeQuickRedirect changeQuickRedirect;



    public static final String IN_BLACK_LIST_KEY = "IN_BLACK_LIST_KEY";
    public static final String SP_KEY = "Mender";

    public static void saveBlackList(Context context, List<String> blackList) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, blackList}, null, changeQuickRedirect, true, 674, new Class[]{Context.class, List.class}, void.class);
        if (patchResult.isSupported) {return;}
        // Example: brand 'abc' and model 'X1' give 'abc_X1', which matches an entry 'ABC_x1'. The
        // list must not be null; an empty list stores 0.
        String deviceInfo = Build.BRAND + "_" + Build.MODEL;
        Q1LogUtils.i(Q1Tag.Q1_MENDER, "  当前设备型号: " + deviceInfo);
        for (int i = 0; i < blackList.size(); i++) {
            if (deviceInfo.equalsIgnoreCase(blackList.get(i))) {
                Q1LogUtils.w(Q1Tag.Q1_MENDER, "  设备在黑名单中, " + deviceInfo);
                report(deviceInfo);
                saveIsInBlackList(context, true);
                // Stops at the first match, so duplicate entries cause only one report.
                return;
            }
        }
        Q1LogUtils.w(Q1Tag.Q1_MENDER, "  设备不在黑名单中, " + deviceInfo);
        saveIsInBlackList(context, false);
    }

    public static void report(String currentDeviceInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{currentDeviceInfo}, null, changeQuickRedirect, true, 675, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {return;}

        // Tracks a hotfix_unsupported_device event carrying the device string, sent to both the
        // THINKING_SDK and BC_START targets.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("hotfix_unsupported_device")
                .params("device", currentDeviceInfo)
                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_START)
                .track();
    }

    public static void saveIsInBlackList(Context context, boolean inBlackList) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect's argument array.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Byte(inBlackList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 676, new Class[]{Context.class, boolean.class}, void.class);
        if (patchResult.isSupported) {return;}
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(IN_BLACK_LIST_KEY, inBlackList ? 1 : 0);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }
}
