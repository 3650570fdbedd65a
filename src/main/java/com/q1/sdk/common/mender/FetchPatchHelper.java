/*
 * Queues a fetch of all hotfix patches onto the main thread. The constructor binds a Handler to
 * the context's main Looper, and startFetchPatch posts FetchPatchRunnable to it. The runnable
 * gathers the pid, app id, stored user id and old UUID and passes them to
 * Q1MenderManager.fetchAllPatch. An exception from the fetch is reported as a fetch_patch_error
 * event and printed, not rethrown.
 */
package com.q1.sdk.common.mender;

import android.content.Context;
import android.os.Handler;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class FetchPatchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Static, so each new FetchPatchHelper replaces the Handler shared by all instances.
     */
    private static Handler mHandler;


    public FetchPatchHelper(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void startFetchPatch() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 677, new Class[]{}, void.class);
        if (patchResult.isSupported) {return;}
        // Posting returns at once; the fetch runs later, when the main Looper reaches this
        // message.
        mHandler.post(fetchPatchRunnable);
    }


    /**
     * Instance field initializers run before the constructor body, so this is set before
     * startFetchPatch can be called.
     */
    private Runnable fetchPatchRunnable = new FetchPatchRunnable();

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 678, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {return (Q1Tag) patchResult.result;}
        return Q1Object.Q1MenderObject.getTag();
    }


    private void report(Exception exception) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 679, new Class[]{Exception.class}, void.class);
        if (patchResult.isSupported) {return;}
        Map<String, Object> params = new HashMap<>();
        // A null exception still produces a report, with a fixed reason string in place of a
        // message.
        if (exception == null) {
            params.put("reason", "exception == null");
        } else {
            params.put("reason","exception: " + exception.getMessage());
        }

        Q1Logger.report("fetch_patch_error", params, getTag());
    }

    private class FetchPatchRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FetchPatchRunnable() {
        }

        @Override
        public void run() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 682, new Class[]{}, void.class);
            if (patchResult.isSupported) {return;}
            Q1LogUtils.d(getTag(), "开始获取补丁包.");
            String pid = CacheFactory.obtainRepository(GameConfigRepository.class).getPid();
            String appid = Q1MetaUtils.appId();
            String userId = SpUtils.getString("q1_user_id");
            String uuid = CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid();
            Q1LogUtils.d(getTag(), "开始获取补丁包. pid: " + pid + ", appId: " + appid + ", userId: " + userId + ", uuid: " + uuid);

            // Catching Exception keeps a failed fetch from propagating out of run on the main
            // thread, where an uncaught exception would end the app.
            try {
                Q1MenderManager.fetchAllPatch(appid, pid, userId, uuid);
            } catch (Exception e) {
                report(e);
                e.printStackTrace();
            }
        }
    }
}
