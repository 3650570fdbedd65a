/*
 * Process-wide holder for two optional listeners, an H5 callback and a click callback, that
 * forwards events to them. Listeners are installed with the setters. onH5TrackEventCallback and
 * onClickRechargeCallback read the current listener and drop the event with a warning when it is
 * null. getInstance lazily builds one shared instance using double-checked locking on a volatile
 * field.
 */
package com.q1.sdk.callback;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 其他回调管理
 *  包括H5回调、点击事件回调
 */
public class OtherCallbackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets a thread that skips the synchronized block see a fully constructed instance.
     */
    private static volatile OtherCallbackManager sInstance;

    public static OtherCallbackManager getInstance() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 253, new Class[0], OtherCallbackManager.class);
        if (dispatch.isSupported) {
            return (OtherCallbackManager) dispatch.result;
        }
        // The first null check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (OtherCallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new OtherCallbackManager();
                }
            }
        }
        return sInstance;
    }

    private H5Callback mH5Callback;

    private ClickCallback mClickCallback;

    public void setH5Callback(H5Callback h5Callback) {
        mH5Callback = h5Callback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    public H5Callback getH5Callback() {
        return mH5Callback;
    }

    public ClickCallback getClickCallback() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], ClickCallback.class);
        if (dispatch.isSupported) {
            return (ClickCallback) dispatch.result;
        }
        // The current value is logged on every call, including null, so an unset listener makes
        // onClickRechargeCallback log two warnings.
        Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "ClickCallback is: " + mClickCallback);
        return mClickCallback;
    }

    public void onH5TrackEventCallback(String actionCode, String params) {
        if (PatchProxy.proxy(new Object[]{actionCode, params}, this, changeQuickRedirect, false, 254, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        H5Callback h5Callback = getH5Callback();
        if (h5Callback == null) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "H5Callback is null");
            return;
        }
        // The action code and params string are passed to the listener unchanged.
        h5Callback.onTrackEvent(actionCode, params);
    }

    public void onClickRechargeCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClickCallback clickCallback = getClickCallback();
        if (clickCallback == null) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "ClickCallback is null");
            return;
        }
        clickCallback.onClickRechargeCallback();
    }
}
