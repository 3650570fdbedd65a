package com.q1.sdk.common.entity;

import l0.a_2;

/**
 * suc is final and has no setter, so the outcome is fixed when the result is built.
 */
public class ConfigResult {
    public static a_2 changeQuickRedirect;
    private final boolean suc;

    public ConfigResult(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return this.suc;
    }
}
