/*
 * Opens this app's details page in system settings, addressed by its own package name, so
 * permissions can be granted there by hand. A null context is logged and ignored, and a failed
 * launch is logged instead of thrown.
 */
package com.q1.sdk.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

/**
 * Opens the system settings page where the user can grant this app's permissions.
 */
public class PermissionHelper {

    public static void gotoPermission(Context context) {
        if (context == null) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, "gotoPermission, context is null");
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "gotoPermission Exception: " + e.getMessage());
        }
    }
}
