/*
 * Process-wide entry point that chooses a privacy strategy and forwards calls to it. The type
 * comes from setPrivacyType when it holds a non-negative value, and otherwise from the manifest
 * through Q1MetaUtils. Games and U8 map to GamesPrivacyStrategy; every other value, including Q1
 * and unknown numbers, maps to SDKPrivacyStrategy. Each forwarding method builds a new strategy,
 * so no strategy state survives between calls.
 */
package com.q1.sdk.core.module.privacy;

import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PrivacyContext {

    public final static int PRIVACY_TYPE_Q1 = 0;
    public final static int PRIVACY_TYPE_GAMES = 1;
    public final static int PRIVACY_TYPE_U8 = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the instance written inside the lock fully visible to threads that read it in
     * the unlocked first check.
     */
    private volatile static PrivacyContext sInstance;

    public static PrivacyContext getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2921,
                new Class[0], PrivacyContext.class);
        if (patchResult.isSupported) {
            return (PrivacyContext) patchResult.result;
        }
        // The check is repeated inside the lock so that two threads racing past the first check
        // still create only one instance.
        if (sInstance == null) {
            synchronized (PrivacyContext.class) {
                if (sInstance == null) {
                    sInstance = new PrivacyContext();
                }
            }
        }

        return sInstance;
    }


    /**
     * Holds the strategy built by the latest getContext call; it is replaced on every call rather
     * than reused.
     */
    private IPrivacyStrategy context;

    /**
     * -1 means no override has been set, so getPrivacyType falls back to the manifest value.
     */
    private int privacyType = -1;


    public IPrivacyStrategy getContext() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2922,
                new Class[0], IPrivacyStrategy.class);
        if (patchResult.isSupported) {
            return (IPrivacyStrategy) patchResult.result;
        }
        // Example: type 2 (U8) or 1 gives GamesPrivacyStrategy, while 0 or an unexpected value
        // such as 5 gives SDKPrivacyStrategy.
        int type = getPrivacyType();
        if (type == PRIVACY_TYPE_GAMES || type == PRIVACY_TYPE_U8) {
            context =new GamesPrivacyStrategy();
        } else {
            context = new SDKPrivacyStrategy();
        }
        return context;
    }

    public int getPrivacyType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2923,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Example: after setPrivacyType(1) this returns 1 without reading the manifest; setting -1
        // again restores the manifest lookup.
        if (privacyType >= 0) {
            return privacyType;
        }
        return Q1MetaUtils.getPrivacyType();
    }

    /**
     * Takes effect on the next forwarding call, since getContext reads the type anew each time.
     */
    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    public boolean shouldAgreePrivacyPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2926,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return getContext().shouldAgreePrivacyPolicy();
    }

    public void onAgreed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], void.class).isSupported) {
            return;
        }
       getContext().onAgreed();
    }

    public void onRefused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], void.class).isSupported) {
            return;
        }
        getContext().onRefused();
    }

    public void checkPrivacyPolicy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], void.class).isSupported) {
            return;
        }
        getContext().checkPrivacyPolicy();
    }

}
