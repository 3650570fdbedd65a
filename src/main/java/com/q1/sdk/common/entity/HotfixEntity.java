/*
 * Holds an event name that is fixed by the constructor, plus an optional ext string.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

/**
 * <p>类描述: 热修复 实体 </p>
 */
public class HotfixEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by the constructor and read by no method of this class.
     */
    private String event;
    private String ext;

    public HotfixEntity(String event) {
        this.event = event;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
