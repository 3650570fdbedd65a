/*
 * Checks and steers the app's notification permission: isNotifyEnabled picks a reflective check by
 * API level, goToSetNotification opens the system notification settings for this package, and
 * requestNotification creates a low-importance notification channel at most once per 48 hours. The
 * two reflective checks handle failure differently: isEnabledV19 returns false if reflection
 * fails, while isEnableV26 returns true. requestNotification keeps its last run time in SpUtils
 * under REQUEST_NOTIFICATION_TIME, and that value is the only state shared between calls.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    /**
     * Names of the hidden AppOpsManager method and field read by reflection in isEnabledV19.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * SpUtils key holding the millisecond time at which requestNotification last created the
     * channel.
     */
    private static final String REQUEST_NOTIFICATION_TIME = "requestNotificationTime";

    public static void goToSetNotification(Activity activity) {
        Intent intent = new Intent();
        // From API 26 the package goes in the standard EXTRA_APP_PACKAGE extra; below that the
        // same action is sent with plain "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra("app_package", activity.getPackageName())
                    .putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        // The result arrives in the activity's onActivityResult under this request code, so the
        // caller can check again when the user comes back.
        activity.startActivityForResult(intent, 0x401);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        /** < @link android.app.AppOpsManager#OP_POST_NOTIFICATION */

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // Calls checkOpNoThrow(op, uid, package) for the post-notification op; notifications
            // count as enabled only if the mode is MODE_ALLOWED.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // Reached only when reflection throws, so any failure reads as disabled.
        return false;
    }

    private static boolean isEnableV26(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reaches the notification service binder through the hidden getService method and
            // asks it about this package and uid.
            Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
            sService.setAccessible(true);
            Object iNotificationManager = sService.invoke(mNotificationManager);
            Method method = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage"
                    , String.class, Integer.TYPE);
            method.setAccessible(true);
            return (boolean) method.invoke(iNotificationManager, pkg, uid);
        } catch (Exception ignore) {
            // Any reflection failure reads as enabled here, the opposite of isEnabledV19.
            return true;
        }
    }

    public static boolean isNotifyEnabled(Context context) {
        // API 26 and up use the notification service check; older versions use the app-ops check.
        if (Build.VERSION.SDK_INT >= 26) {
            return isEnableV26(context);
        } else {
            return isEnabledV19(context);
        }

    }


    public static void requestNotification(Context context) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            @Override
            public void run() {
                long lastTime = SpUtils.getLong(REQUEST_NOTIFICATION_TIME);
                long currentTime = System.currentTimeMillis();
                // Runs only when more than 48 h (172,800,000 ms) have passed. For example, a
                // stored time of 1,000 and a current time of 172,801,000 differ by exactly 48 h
                // and are skipped, because the test is strictly greater.
                if ((currentTime - lastTime) > 48 * 60 * 60 * 1000) {
                    // When this returns early, no time is stored, so the same check repeats on
                    // every call.
                    if (context == null || Build.VERSION.SDK_INT < 26) {
                        return;
                    }
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "NotificationUtils.requestNotification()  createNotificationChannel ");
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(new NotificationChannel("20239", "q1sdk", NotificationManager.IMPORTANCE_LOW));
                    // Stored only after the channel is created, which restarts the 48-hour wait.
                    SpUtils.putLong(REQUEST_NOTIFICATION_TIME, System.currentTimeMillis());
                }
            }
        });
    }


}
