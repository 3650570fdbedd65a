/*
 * Pairs each dialog class with a type code, LA for account login and registration and RN for
 * authentication, and looks up the type from a dialog class. The field accepts any Dialog
 * subclass, while the constructor accepts only BaseReportDialog subclasses.
 */
package com.q1.sdk.user.event.login;

import android.app.Dialog;

import com.q1.sdk.common.ui.base.BaseReportDialog;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 弹框类型
 */
public enum DialogType {
    /**
     * 账号登录-注册弹框
     */
    LA(AccountLoginRegisterDialog.class),
    /**
     * 认证-认证弹框
     */
    RN(AuthenticationDialog.class);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Class<? extends Dialog> dialogClass;


    DialogType(Class<? extends BaseReportDialog> dialogClass) {
        this.dialogClass = dialogClass;
    }

    /**
     * Scans values() in declaration order and matches by exact Class equality, so a subclass of a
     * listed dialog is not matched. A null argument or an unlisted class returns null.
     */
    public static DialogType fromDialogClass(Class dialogClass) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialogClass}, null, changeQuickRedirect, true, 290, new Class[]{Class.class}, DialogType.class);
        if (patchResult.isSupported) {
            return (DialogType) patchResult.result;
        }
        for (DialogType type : DialogType.values()) {
            if (type.dialogClass.equals(dialogClass)) {
                return type;
            }
        }
        return null;
    }
}
