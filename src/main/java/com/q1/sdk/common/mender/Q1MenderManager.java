package com.q1.sdk.common.mender;

import android.app.Application;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class Q1MenderManager {
    public static a_2 changeQuickRedirect;
    // ,初始化后需要保存mender, 用于以后获取补丁
    private static Map<String, Q1Mender> menderObjs = new HashMap<>();

    public static void initQ1Mender(Application app, String menderId) {
        if (f_2.h(new Object[]{app, menderId}, null, changeQuickRedirect, true, 705, new Class[]{Application.class, String.class}, Void.TYPE).a) {
            return;
        }
        Q1LogUtils.d(getTag(), "Q1MenderManager.initQ1Mender(),menderId: " + menderId);
        Q1Mender q1Mender = new Q1Mender();
        q1Mender.init(app, menderId);
        q1Mender.debugLoadPatch();
        // The instance is stored even when init bailed out. fetchAllPatch still visits it, and its
        // fetchPatch returns false.
        menderObjs.put(menderId, q1Mender);
    }

    public static void fetchAllPatch(String appId, String deviceId, String userId, String oaid) {
        if (f_2.h(new Object[]{appId, deviceId, userId, oaid}, null, changeQuickRedirect, true, 708, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }

        // Every registered mender receives the same ids.
        for (String key : menderObjs.keySet()) {
            Q1LogUtils.d(getTag(), "Q1MenderManager.fetchAllPatch(),key: " + key);
            Q1Mender mender = getQ1MenderObj(key);
            mender.fetchPatch(appId, deviceId, userId, oaid);
        }
    }

    public static Q1Mender getQ1MenderObj(String menderId) {
        g_2 result = f_2.h(new Object[]{menderId}, null, changeQuickRedirect, true, 707, new Class[]{String.class}, Q1Mender.class);
        if (result.a) {
            return (Q1Mender) result.b;
        }
        // An unknown id is reported to the exception manager, but null is still returned, so
        // callers must check it.
        if (!menderObjs.containsKey(menderId)) {
            Q1SDKExceptionManager.getInstance().onException(menderId + "对应的mender还未初始化，请检查代码流程", Q1Tag.Q1_OTHER);
        }
        return menderObjs.get(menderId);
    }

    private static Q1Tag getTag() {
        g_2 result = f_2.h(new Object[0], null, changeQuickRedirect, true, 706, new Class[0], Q1Tag.class);
        return result.a ? (Q1Tag) result.b : Q1Object.Q1MenderObject.getTag();
    }
}
