/*
 * Lazily created singleton that wraps a ZXApi obtained from ZXManager; init sets it up, and
 * allowPermissionDialog and getZXID use it. init must run first. When the app id from Q1MetaUtils
 * is empty, the field is left untouched, and when newSDK returns null the field becomes null; in
 * either unset case the other two methods only log an error and return. Each method first offers
 * its call to the PatchProxy hook and skips its body when a patch handles it.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.zx.sdk.api.ZXApi;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ZXIDUtils {
    private ZXApi mZxApi;

    private static final String TAG = "卓信ID\t";

    // Hot-patch hook: when a loaded patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ZXIDUtils sInstance;

    /**
     * Double-checked locking on the class object creates the instance once; the outer check skips
     * the lock on later calls.
     */
    public static ZXIDUtils sharedInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2368, new Class[0], ZXIDUtils.class);
        if (patchResult.isSupported) {
            return (ZXIDUtils) patchResult.result;
        }
        if (sInstance == null) {
            synchronized (ZXIDUtils.class) {
                if (sInstance == null) {
                    sInstance = new ZXIDUtils();
                }
            }
        }
        return sInstance;
    }

    private ZXIDUtils() {
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2369, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        String zxAppId = Q1MetaUtils.getZXAppId();
        if (TextUtils.isEmpty(zxAppId)) {
            Q1LogUtils.e(Q1Tag.Q1_DEVICE, "卓信ID\tManifest配置zxAppId为空");
            return;
        }
        // Calling init again replaces any earlier ZXApi, even with null.
        mZxApi = ZXManager.newSDK(zxAppId);
        if (mZxApi == null) {
            Q1LogUtils.e(Q1Tag.Q1_DEVICE, "卓信ID\tmZxApi为空，不进行初始化");
        } else {
            mZxApi.init(context);
        }
    }

    public void allowPermissionDialog(boolean isAllowPermission) {
        // The boolean is boxed as a Byte of 1 or 0 for the hook, while the declared parameter type
        // stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(isAllowPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2370, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else if (mZxApi == null) {
            Q1LogUtils.e(Q1Tag.Q1_DEVICE, "卓信ID\tmZxApi为空");
        } else {
            mZxApi.allowPermissionDialog(isAllowPermission);
        }
    }

    /**
     * The listener is passed straight to ZXApi.getZXID. When mZxApi is unset, the listener is
     * never called, so a caller waiting on it gets no result.
     */
    public void getZXID(ZXIDListener zxidListener) {
        if (PatchProxy.proxy(new Object[]{zxidListener}, this, changeQuickRedirect, false, 2371, new Class[]{ZXIDListener.class}, Void.TYPE).isSupported) {
            return;
        } else if (mZxApi == null) {
            Q1LogUtils.e(Q1Tag.Q1_DEVICE, "卓信ID\tgetZXID，mZxApi为空");
        } else {
            mZxApi.getZXID(zxidListener);
        }
    }
}
