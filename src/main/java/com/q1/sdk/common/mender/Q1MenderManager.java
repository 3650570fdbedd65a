/*
 * Keeps a static registry of Q1Mender instances keyed by mender id. initQ1Mender creates and
 * initialises one, tries a debug patch load, then stores it, replacing any earlier entry for that
 * id. fetchAllPatch walks every registered id and asks each instance to fetch with the same app,
 * device, user and oaid values. getQ1MenderObj reports an unknown id to Q1SDKExceptionManager and
 * still returns the lookup result, which is then null.
 */
package com.q1.sdk.common.mender;

import android.app.Application;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1MenderManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // ,初始化后需要保存mender, 用于以后获取补丁
    private static Map<String, Q1Mender> menderObjs = new HashMap<>();

    public static void initQ1Mender(Application app, String menderId) {
        if (PatchProxy.proxy(new Object[]{app, menderId}, null, changeQuickRedirect, true, 705, new Class[]{Application.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "Q1MenderManager.initQ1Mender(),menderId: " + menderId);
        Q1Mender q1Mender = new Q1Mender();
        q1Mender.init(app, menderId);
        q1Mender.debugLoadPatch();
        // The instance is stored even when init skipped patching, so fetchAllPatch still visits it
        // and its fetchPatch returns false.
        menderObjs.put(menderId, q1Mender);
    }

    public static void fetchAllPatch(String appId, String deviceId, String userId, String oaid) {
        if (PatchProxy.proxy(new Object[]{appId, deviceId, userId, oaid}, null, changeQuickRedirect, true, 708, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each key comes from the map itself, so the lookup below finds an entry, and the boolean
        // each fetch returns is ignored.
        for (String key : menderObjs.keySet()) {
            Q1LogUtils.d(getTag(), "Q1MenderManager.fetchAllPatch(),key: " + key);
            Q1Mender mender = getQ1MenderObj(key);
            mender.fetchPatch(appId, deviceId, userId, oaid);
        }
    }

    public static Q1Mender getQ1MenderObj(String menderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{menderId}, null, changeQuickRedirect, true, 707, new Class[]{String.class}, Q1Mender.class);
        if (result.isSupported) {
            return (Q1Mender) result.result;
        }
        // A missing id is only reported, not thrown, so callers must handle the null that follows.
        if (!menderObjs.containsKey(menderId)) {
            Q1SDKExceptionManager.getInstance().onException(menderId + "对应的mender还未初始化，请检查代码流程", Q1Tag.Q1_OTHER);
        }
        return menderObjs.get(menderId);
    }

    private static Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 706, new Class[0], Q1Tag.class);
        return result.isSupported ? (Q1Tag) result.result : Q1Object.Q1MenderObject.getTag();
    }
}
