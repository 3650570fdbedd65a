package com.q1.mender;

import com.q1.mender.core.Mender;

public class MenderManager {
    /** Removes the installed patch of a module. */
    public static void uninstall(String menderId) {
        Mender.with(menderId).uninstall();
    }
}
