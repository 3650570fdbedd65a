/*
 * Runnable that zeroes s2.q and passes 0 where a2 passes 1; failures go to m2.a.
 */
package com.zx.a.I8b7;

public class b2 implements Runnable {
    public b2(d2 owner) {
    }

    @Override
    public void run() {
        try {
            s2.q = 0;
            s1_2.a_2.a.a.c(0);
        } catch (Throwable th) {
            m2.a(th, l2.a("\u5353\u4fe1ID\u62d2\u7edd\u6388\u6743 error: "));
        }
    }
}
