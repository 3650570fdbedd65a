/*
 * Lazily creates one shared PayServiceImpl and returns it as the IQ1PayService, unless the
 * PatchProxy result is supported, in which case that result is returned.
 */
package com.q1.sdk.pay.service;

import com.q1.sdk.server.IQ1PayService;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayServiceHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static IQ1PayService instance;

    public static IQ1PayService getService() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 218, new Class[0], IQ1PayService.class);
        if (patchResult.isSupported) {
            return (IQ1PayService) patchResult.result;
        }
        // Double-checked locking: the volatile field makes the unlocked check safe, and the second
        // check inside the lock stops two threads each creating an instance.
        if (instance == null) {
            synchronized (PayServiceHolder.class) {
                if (instance == null) {
                    instance = new PayServiceImpl();
                }
            }
        }
        return instance;
    }

}
