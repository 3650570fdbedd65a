/*
 * Stand-in for an internal of the ZX device-id SDK (m_2), for the copied a2/b2 in src/main: its
 * info (a) and warning (b) log.
 */
package com.zx.a.I8b7;

import android.util.Log;

public final class m_2 {

    private m_2() {
    }

    public static void a(String message) {
        Log.i("ZXID", message);
    }

    public static void b(String message) {
        Log.w("ZXID", message);
    }
}
