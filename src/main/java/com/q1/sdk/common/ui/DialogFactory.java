/*
 * Builds the dialog object for a UIWindow key from a positional argument array. obtainClazz first
 * compares the key by identity against the built-in common windows and casts the arguments each
 * one needs. If none matches, it asks each IObtain added through addObtain, in the order they were
 * added, and returns the first non-null result, or null when nothing claims the key. The obtains
 * list is static, so every registration applies to all later lookups for the life of the class.
 */
package com.q1.sdk.common.ui;

import android.app.Activity;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.entity.UpdateApkBuilder;
import com.q1.sdk.common.ui.debug.DebugCheckIdDialog;
import com.q1.sdk.common.ui.debug.DebugMainDialog;
import com.q1.sdk.common.ui.debug.DebugNoPrivateDialog;
import com.q1.sdk.common.ui.debug.DebugPrivateDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIWindow;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ThirdShareInfo;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 获取所有模块对话框
 */
public class DialogFactory {

    /**
     * Patch hook shared by every method here: each one first calls PatchProxy with its own method
     * number, and when a patch handles that number its result is returned and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Extension point for windows built outside this factory; an implementation should return null
     * for any key it does not build so later providers still get their turn.
     */
    public interface IObtain {
        Object obtainClazz(UIWindow uiWindow, Object[] objects);
    }

    /**
     * Providers in registration order; that order decides which one wins when two can build the
     * same key.
     */
    private static List<IObtain> obtains = new ArrayList<>();

    public static void addObtain(IObtain obtain){
        if (PatchProxy.proxy(new Object[]{obtain}, null, changeQuickRedirect, true, 1240, new Class[]{IObtain.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null provider is logged and dropped rather than stored, so the loop in obtainClazz
        // never meets a null entry.
        if(obtain == null){
            Q1LogUtils.w(getTag(),"addObtain failed, obtain is null.");
            return;
        }

        // contains uses equals, so adding the same provider twice keeps one entry at its first
        // position.
        if(!obtains.contains(obtain)) {
            obtains.add(obtain);
        }
    }

    private static Q1Tag getTag() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1241, new Class[0], Q1Tag.class);
        if (patchProxyResult.isSupported) {
            return (Q1Tag) patchProxyResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    public static Object obtainClazz(UIWindow uiWindow, Object[] objects) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uiWindow, objects}, null, changeQuickRedirect, true, 1242, new Class[]{UIWindow.class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Argument positions are fixed per window. A short array throws
        // ArrayIndexOutOfBoundsException and a wrongly typed element throws ClassCastException
        // from these casts, before any dialog exists.
        if (CommonUIWindow.ChannelPrivacyPolicyDialog == uiWindow) {
            return new ChannelPrivacyPolicyDialog((PrivacyPolicyCallback) objects[0]);
        } else if (CommonUIWindow.PrivacyPolicyDialog == uiWindow) {
            // showComplianceView passes only the callback: that is the outer (not inner) show, 0.
            return new PrivacyPolicyDialog((PrivacyPolicyCallback) objects[0], objects.length > 1 ? (Integer) objects[1] : 0);
        } else if (CommonUIWindow.PrivacyConfirmationDialog == uiWindow) {
            return new PrivacyConfirmationDialog((PrivacyPolicyCallback) objects[0]);
        } else if (CommonUIWindow.PrivacyRevocationDialog == uiWindow) {
            return new PrivacyRevocationDialog((Activity) objects[0], (PrivacyPolicyCallback) objects[1]);
        }else if (CommonUIWindow.AuthTipDialog == uiWindow) {
            // Exactly one argument is taken as the tip text; an empty array, or two or more
            // arguments, falls through to the no-argument constructor.
            if(objects.length == 1) {
                return new AuthTipDialog((String) objects[0]);
            }
            return new AuthTipDialog();
        } else if (CommonUIWindow.NetworkTipDialog == uiWindow) {
            return new NetworkTipDialog();
        } else if (CommonUIWindow.DebugCheckIdDialog == uiWindow) {
            return new DebugCheckIdDialog();
        } else if (CommonUIWindow.DebugMainDialog == uiWindow) {
            return new DebugMainDialog();
        } else if (CommonUIWindow.DebugNoPrivateDialog == uiWindow) {
            return new DebugNoPrivateDialog((String) objects[0]);
        } else if (CommonUIWindow.DebugPrivateDialog == uiWindow) {
            return new DebugPrivateDialog((Integer) objects[0]);
        } else if (CommonUIWindow.ThirdMapDialog == uiWindow) {
            return new ThirdMapDialog((Activity) objects[0]);
        } else if (CommonUIWindow.ThirdShareDialog == uiWindow) {
            return new ThirdShareDialog((Activity) objects[0], (ThirdShareInfo) objects[1]);
        } else if (CommonUIWindow.SettingPermissionDialog == uiWindow) {
            return new SettingPermissionDialog((Integer) objects[0]);
        } else if (CommonUIWindow.UpdateApkDialog == uiWindow) {
            return new UpdateApkDialog((UpdateApkBuilder) objects[0]);
        } else if (CommonUIWindow.ConfirmAndCancelDialog == uiWindow) {
            // Expects five arguments in this order: three strings, a Boolean, then the click
            // listener.
            return new ConfirmAndCancelMvpDialog((String) objects[0], (String) objects[1], (String) objects[2], (Boolean) objects[3], (ConfirmAndCancelMvpDialog.OnConfirmAndCancelClickListener) objects[4]);
        }
        // Reached only for keys that no branch above matches, so a provider cannot replace a
        // built-in window.
        for(IObtain obtain : obtains){
            Object dialog = obtain.obtainClazz(uiWindow, objects);
            if(dialog != null){
                return dialog;
            }
        }
        return null;
    }
}
