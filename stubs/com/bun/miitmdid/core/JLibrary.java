/*
 * Stand-in for the MSA device-id SDK (JLibrary): the loader that older MSA versions need before
 * InitSdk; there is nothing to load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
