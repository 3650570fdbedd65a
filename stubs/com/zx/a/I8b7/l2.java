/*
 * Stand-in for an internal of the ZX device-id SDK (l2), for the copied a2/b2 in src/main: gives
 * the text of a log message (here the message as written).
 */
package com.zx.a.I8b7;

public final class l2 {

    private l2() {
    }

    public static String a(String text) {
        return text;
    }
}
