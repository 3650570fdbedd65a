/*
 * Stand-in for an internal of the ZX device-id SDK (s2), for the copied a2/b2 in src/main: the
 * application context (a, set by ZXApi.init) and the request count (q), which b2 resets when the
 * user refuses.
 */
package com.zx.a.I8b7;

import android.content.Context;

public final class s2 {

    public static volatile Context a;
    public static volatile int q;

    private s2() {
    }
}
