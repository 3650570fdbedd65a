package com.q1.sdk.common.ui.manager;

import com.q1.sdk.common.ui.AuthTipDialog;
import com.q1.sdk.common.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.ui.DialogFactory;
import com.q1.sdk.common.ui.NetworkTipDialog;
import com.q1.sdk.common.ui.PrivacyConfirmationDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.common.ui.PrivacyRevocationDialog;
import com.q1.sdk.common.ui.SettingPermissionDialog;
import com.q1.sdk.common.ui.ThirdMapDialog;
import com.q1.sdk.common.ui.ThirdShareDialog;
import com.q1.sdk.common.ui.UpdateApkDialog;
import com.q1.sdk.common.ui.debug.DebugCheckIdDialog;
import com.q1.sdk.common.ui.debug.DebugMainDialog;
import com.q1.sdk.common.ui.debug.DebugNoPrivateDialog;
import com.q1.sdk.common.ui.debug.DebugPrivateDialog;

/**
 * Window ids of the common module's dialogs. UIManager keys its windows by these objects, and
 * DialogFactory.obtainClazz builds the dialog for each.
 *
 * @see DialogFactory
 */
public class CommonUIWindow {

    public static final UIWindow ChannelPrivacyPolicyDialog = new UIWindow(ChannelPrivacyPolicyDialog.class);
    public static final UIWindow PrivacyPolicyDialog = new UIWindow(PrivacyPolicyDialog.class);
    public static final UIWindow PrivacyConfirmationDialog = new UIWindow(PrivacyConfirmationDialog.class);
    public static final UIWindow PrivacyRevocationDialog = new UIWindow(PrivacyRevocationDialog.class);
    public static final UIWindow AuthTipDialog = new UIWindow(AuthTipDialog.class);
    public static final UIWindow NetworkTipDialog = new UIWindow(NetworkTipDialog.class);
    public static final UIWindow DebugCheckIdDialog = new UIWindow(DebugCheckIdDialog.class);
    public static final UIWindow DebugMainDialog = new UIWindow(DebugMainDialog.class);
    public static final UIWindow DebugNoPrivateDialog = new UIWindow(DebugNoPrivateDialog.class);
    public static final UIWindow DebugPrivateDialog = new UIWindow(DebugPrivateDialog.class);
    public static final UIWindow ThirdMapDialog = new UIWindow(ThirdMapDialog.class);
    public static final UIWindow ThirdShareDialog = new UIWindow(ThirdShareDialog.class);
    public static final UIWindow SettingPermissionDialog = new UIWindow(SettingPermissionDialog.class);
    public static final UIWindow UpdateApkDialog = new UIWindow(UpdateApkDialog.class);
    public static final UIWindow ConfirmAndCancelDialog = new UIWindow(ConfirmAndCancelMvpDialog.class);
}
