/*
 * Runnable that calls into helper classes and then invokes the stored callback's onAuthorized. An
 * Exception from the d2 step goes to m_2.b and does not block the callback; any other Throwable
 * skips it.
 */
package com.zx.a.I8b7;

import com.zx.sdk.api.PermissionCallback;

public class a2 implements Runnable {
    public final PermissionCallback a;

    public a2(d2 owner, PermissionCallback callback) {
        this.a = callback;
    }

    @Override
    public void run() {
        try {
            s1_2.a_2.a.a.c(1);
            m_2.a("\u7528\u6237\u5df2\u6388\u6743\u83b7\u53d6\u5353\u4fe1ID");
            try {
                d2.a().a(s2.a);
            } catch (Exception e) {
                m_2.b(e.getMessage());
            }
            this.a.onAuthorized();
        } catch (Throwable th) {
            m2.a(th, l2.a("\u5353\u4fe1ID\u6388\u6743\u5931\u8d25 error: "));
        }
    }
}
