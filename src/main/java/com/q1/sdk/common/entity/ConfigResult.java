/*
 * Immutable carrier of one success flag that is fixed at construction.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class ConfigResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean suc;

    public ConfigResult(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return this.suc;
    }
}
