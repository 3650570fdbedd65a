/*
 * Calls d_2.a with the given context; a ClassNotFoundException from it is logged as a warning
 * under the Q1OtherObject tag and printed, not propagated.
 */
package com.q1.sdk.utils;

import android.content.Context;

import com.hjq.logcat.d_2;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public class LogcatSdkUtil {
    public static void initLogcatSdk(Context context) {
        try {
            d_2.a(context);
        } catch (ClassNotFoundException classNotFoundException) {
            Q1LogUtils.w(getTag(), "没有集成LogcatSDK日志查看工具");
            classNotFoundException.printStackTrace();
        }
    }

    private static Q1Tag getTag() {
        return Q1Object.Q1OtherObject.getTag();
    }
}
