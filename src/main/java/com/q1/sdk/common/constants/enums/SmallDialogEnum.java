/*
 * Gives small dialog classes the page id used when reporting them. obtain maps a dialog class to
 * its constant, and getPageId then yields that constant's id. NetworkTipDialog with "NT" is the
 * only entry.
 */
package com.q1.sdk.common.constants.enums;

import android.app.Dialog;

import com.q1.sdk.common.ui.NetworkTipDialog;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 小弹框统一打点的pageId
 */
public enum SmallDialogEnum {

    /**
     * The constant has the same name as the imported NetworkTipDialog class. As an expression the
     * bare name means this constant, while NetworkTipDialog.class still names the class.
     */
    NetworkTipDialog(NetworkTipDialog.class, "NT"),;

    public static ChangeQuickRedirect changeQuickRedirect;
    private Class<? extends Dialog> className;
    private String pageId;

    SmallDialogEnum(Class<? extends Dialog> className, String pageId) {
        this.className = className;
        this.pageId = pageId;
    }

    public static SmallDialogEnum obtain(Class<? extends Dialog> dialog) {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 392, new Class[]{Class.class}, SmallDialogEnum.class);
        if (patchResult.isSupported) {
            return (SmallDialogEnum) patchResult.result;
        }

        // Only the exact class matches, because the test is equals, so a subclass of
        // NetworkTipDialog gets null. A null argument throws a NullPointerException.
        if (dialog.equals(NetworkTipDialog.class)) {
            return NetworkTipDialog;
        } else {
            return null;
        }
    }

    public String getPageId() {
        return pageId;
    }
}
