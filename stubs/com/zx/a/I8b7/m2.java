/*
 * Stand-in for an internal of the ZX device-id SDK (m2), for the copied a2/b2 in src/main: its
 * error log.
 */
package com.zx.a.I8b7;

import android.util.Log;

public final class m2 {

    private m2() {
    }

    public static void a(Throwable throwable, String message) {
        Log.e("ZXID", message + throwable, throwable);
    }
}
