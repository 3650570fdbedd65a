/*
 * Stand-in for an internal of the ZX device-id SDK (d2), for the copied a2/b2 in src/main: the SDK
 * core, which a2 asks to work out the id once the user has allowed it. No id can be worked out in
 * this build, so that request does nothing.
 */
package com.zx.a.I8b7;

import android.content.Context;

public final class d2 {

    private static final d2 INSTANCE = new d2();

    private d2() {
    }

    public static d2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }
}
