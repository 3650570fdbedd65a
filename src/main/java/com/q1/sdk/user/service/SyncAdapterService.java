/*
 * Bound service that creates a SyncAdapter in onCreate and returns the adapter's sync binder from
 * onBind.
 */
package com.q1.sdk.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.constants.Q1Object;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SyncAdapterService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all service instances share this one lock, while syncAdapter is per instance.
     */
    private static final Object lock = new Object();
    private SyncAdapter syncAdapter;

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1023, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE).isSupported) {
            super.onCreate();
            CommLogUtils.d(getTag(), "SyncAdapterService onCreate");
            synchronized (lock) {
                // The adapter is created only when absent, so a repeated onCreate on the same
                // instance keeps the first one.
                if (this.syncAdapter == null) {
                    this.syncAdapter = new SyncAdapter(this, true);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1022, new Class[]{Intent.class}, IBinder.class);
        if (patchResult.isSupported) {
            return (IBinder) patchResult.result;
        }
        CommLogUtils.d(getTag(), "SyncAdapterService onBind");
        // Relies on onCreate's unpatched body having set syncAdapter; otherwise this line
        // dereferences null.
        return this.syncAdapter.getSyncAdapterBinder();
    }
}
