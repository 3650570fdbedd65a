package com.q1.sdk.pay.service;

import com.q1.sdk.server.IQ1PayService;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class PayServiceHolder {

    public static a_2 changeRedirect;

    private volatile static IQ1PayService instance;

    /**
     * Returns one shared PayServiceImpl, created lazily on the first call unless the preceding
     * call already supplied a result.
     */
    public static IQ1PayService getService() {
        g_2 patchResult = f_2.h(new Object[0], null, changeRedirect, true, 218, new Class[0], IQ1PayService.class);
        if (patchResult.a) {
            return (IQ1PayService) patchResult.b;
        }
        // This is double-checked locking, so instance must stay volatile or another thread could
        // see a partly built object.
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
