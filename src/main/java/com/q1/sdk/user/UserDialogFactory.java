/*
 * Maps each user page window to the dialog that shows it, building that dialog from the positional
 * params the caller sent with the window. obtainClazz checks uiWindow against the UserPages
 * constants one by one and returns a new dialog for the first match. It casts the params entries
 * to the types that dialog's constructor takes, so the caller must pass entries of those types in
 * that order. A window that matches no branch gets null. PatchProxy is asked first, and when it
 * reports the call supported, its result is returned in place of all of this.
 */
package com.q1.sdk.user;

import android.app.Activity;

import com.q1.sdk.common.ui.DialogFactory;
import com.q1.sdk.common.ui.QrCodeDialog;
import com.q1.sdk.common.ui.ThirdShareDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.manager.UIWindow;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.user.entity.AddictionEntity;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.RandomRegisterEntity;
import com.q1.sdk.user.event.login.PasswordEvents;
import com.q1.sdk.user.ui.AccountContactDialog;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.AddictionDialog;
import com.q1.sdk.user.ui.AddictionTipDialog;
import com.q1.sdk.user.ui.AgreePrivacyAndLoginDialog;
import com.q1.sdk.user.ui.BlockTipDialog;
import com.q1.sdk.user.ui.CaptchaVerifyDialog;
import com.q1.sdk.user.ui.CaptchaVerifyPromptDialog;
import com.q1.sdk.user.ui.EncounterProblemsDialog;
import com.q1.sdk.user.ui.GameAuthTipDialog;
import com.q1.sdk.user.ui.NoRoleDialog;
import com.q1.sdk.user.ui.OtherLoginDialog;
import com.q1.sdk.user.ui.PhoneLoginDialog;
import com.q1.sdk.user.ui.PhoneLoginPromptDialog;
import com.q1.sdk.user.ui.QueryAccountByPhoneResultDialog;
import com.q1.sdk.user.ui.QuickLoginDialog;
import com.q1.sdk.user.ui.RegisterSuccessDialog;
import com.q1.sdk.user.ui.ShareAccountLoginDialog;
import com.q1.sdk.user.ui.SlidingVerifyDialog;
import com.q1.sdk.user.ui.SwitchAccountDialog;
import com.q1.sdk.user.ui.ThirdLoginDialog;
import com.q1.sdk.user.ui.UpdatePwdWayDialog;
import com.q1.sdk.user.ui.UserCenterSettingDialog;
import com.q1.sdk.user.ui.UserCenterVipSettingPermissionDialog;
import com.q1.sdk.user.ui.UserCenterWebViewDialog;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;
import com.q1.sdk.user.ui.addiction.PayAuthenticationDialog;
import com.q1.sdk.user.ui.pwd.BindPhoneCaptchaVerifyDialog;
import com.q1.sdk.user.ui.pwd.OldPassBindPhoneDialog;
import com.q1.sdk.user.ui.pwd.OldPassSettingPassDialog;
import com.q1.sdk.user.ui.pwd.OldPasswordDialog;
import com.q1.sdk.user.ui.pwd.ResetPassDialog;
import com.q1.sdk.user.ui.pwd.RetrievePassDialog;
import com.q1.sdk.user.ui.pwd.SecurityUpgradeDialog;
import com.q1.sdk.user.ui.pwd.SettingPassDialog;
import com.q1.sdk.user.ui.pwd.UpdatePwdGetCaptchaDialog;
import com.q1.sdk.user.ui.retrieveaccount.AccountResetPassDialog;
import com.q1.sdk.user.ui.retrieveaccount.QueryAccountCaptchaDialog;
import com.q1.sdk.user.ui.retrieveaccount.QueryAccountResultDialog;
import com.q1.sdk.user.ui.retrieveaccount.QueryIdCardFormAccountDialog;
import com.q1.sdk.user.ui.retrieveaccount.ResetPwdGetCaptchaDialog;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveAccountWayDialog;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.ui.visitor.BindByCaptchaDialog;
import com.q1.sdk.user.ui.visitor.BindByPasswordDialog;
import com.q1.sdk.user.ui.visitor.BindingAccountDialog;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.ui.visitor.SetAccountInfoDialog;
import com.q1.sdk.user.ui.visitor.VisitorFreeHintDialog;
import com.q1.sdk.user.ui.visitor.VisitorLoginHintDialog;
import com.q1.sdk.user.ui.visitor.VisitorUpgradeDialog;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 用户相关的弹框工厂
 */
public class UserDialogFactory implements DialogFactory.IObtain {
    /**
     * Redirect handed to PatchProxy in obtainClazz; the branches below run only when the proxy
     * does not report the call supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns Object so the proxied result and every branch share one return type. params must be
     * non-null for each branch that reads it. A missing entry throws
     * ArrayIndexOutOfBoundsException, and an entry of another type throws ClassCastException at
     * the cast.
     */
    @Override
    public Object obtainClazz(UIWindow uiWindow, Object[] params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiWindow, params}, this, changeQuickRedirect, false, 46, new Class[]{UIWindow.class, Object[].class}, Object.class);
        // A supported proxy result is returned as it is, and none of the window checks below are
        // made.
        if (result.isSupported) {
            return result.result;
        }
        // Windows are compared with ==, so only the UserPages constant itself matches, not another
        // object that compares equal.
        if (uiWindow == UserPages.ACCOUNT_CONTACT) {
            return new AccountContactDialog((String) params[0]);
        } else if (uiWindow == UserPages.AUTHENTICATION) {
            // hideAll runs as a side effect of obtaining this window, before the authentication
            // dialog is even created, so asking for this page changes what UIManager has on
            // screen.
            UIManager.getInstance().hideAll();
            return new AuthenticationDialog((PageFrom) params[0]);
        } else if (uiWindow == UserPages.ACCOUNT_LOGIN_REGISTER) {
            // Exactly one entry selects the JumpBuilder constructor. For example, {} or
            // {jumpBuilder, x} both fall to the no-argument constructor, and any extra entries are
            // ignored.
            if (params.length == 1) {
                return new AccountLoginRegisterDialog((JumpBuilder) params[0]);
            } else {
                return new AccountLoginRegisterDialog();
            }
        } else if (uiWindow == UserPages.BINDING_ACCOUNT) {
            return new BindingAccountDialog((PageFrom) params[0]);
        } else if (uiWindow == UserPages.VISITOR_LOGIN_HINT) {
            return new VisitorLoginHintDialog((PageFrom) params[0]);
        } else if (uiWindow == UserPages.RETRIEVE_PASS) {
            return new RetrievePassDialog((String) params[0]);
        } else if (uiWindow == UserPages.BIND_BY_CAPTCHA) {
            // Two String entries are passed on in the order given; a swapped pair would not fail
            // the casts because both have the same type.
            return new BindByCaptchaDialog((String) params[0], (String) params[1]);
        } else if (uiWindow == UserPages.BIND_BY_PASSWORD) {
            return new BindByPasswordDialog((String) params[0]);
        } else if (uiWindow == UserPages.SETTING_PASS) {
            return new SettingPassDialog();
        } else if (uiWindow == UserPages.PAY_AUTHENTICATION) {
            return new PayAuthenticationDialog();
        } else if (uiWindow == UserPages.ENCOUNTER_PROBLEMS) {
            return new EncounterProblemsDialog();
        } else if (uiWindow == UserPages.RESET_PASS) {
            // Same two-String rule as BIND_BY_CAPTCHA: the order of the entries is the only thing
            // that tells them apart.
            return new ResetPassDialog((String) params[0], (String) params[1]);
        } else if (uiWindow == UserPages.PHONE_LOGIN_PROMPT) {
            return new PhoneLoginPromptDialog((Integer) params[0]);
        } else if (uiWindow == UserPages.VISITOR_FREE_HINT) {
            return new VisitorFreeHintDialog();
        } else if (uiWindow == UserPages.VISITOR_UPGRADE) {
            return new VisitorUpgradeDialog((PageFrom) params[0]);
        } else if (uiWindow == UserPages.SET_ACCOUNT_INFO) {
            return new SetAccountInfoDialog((String) params[0]);
        } else if (uiWindow == UserPages.REGISTER_SUCCESS) {
            return new RegisterSuccessDialog((RandomRegisterEntity) params[0]);
        } else if (uiWindow == UserPages.NO_ROLE) {
            return new NoRoleDialog();
        } else if (uiWindow == UserPages.QR_CODE) {
            return new QrCodeDialog();
        } else if (uiWindow == UserPages.ADDICTION) {
            return new AddictionDialog((AddictionEntity) params[0]);
        } else if (uiWindow == UserPages.OTHER_LOGIN) {
            return new OtherLoginDialog();
        } else if (uiWindow == UserPages.PHONE_LOGIN) {
            // Same one-entry rule as ACCOUNT_LOGIN_REGISTER: {jumpBuilder} passes it on, and any
            // other length uses the no-argument constructor.
            if (params.length == 1) {
                return new PhoneLoginDialog((JumpBuilder) params[0]);
            } else {
                return new PhoneLoginDialog();
            }
        } else if (uiWindow == UserPages.QUICK_LOGIN) {
            return new QuickLoginDialog();
        } else if (uiWindow == UserPages.OLD_PASSWORD) {
            return new OldPasswordDialog();
        } else if (uiWindow == UserPages.OLD_PASS_BIND_PHONE) {
            return new OldPassBindPhoneDialog();
        } else if (uiWindow == UserPages.UPDATE_PWD_WAY) {
            return new UpdatePwdWayDialog();
        } else if (uiWindow == UserPages.OLD_PASS_SETTING_PASS) {
            // Both entries are required, in this order: the JumpBuilder first, then the
            // PasswordChangeEvent.
            return new OldPassSettingPassDialog((JumpBuilder) params[0], (PasswordEvents.PasswordChangeEvent) params[1]);
        } else if (uiWindow == UserPages.UPDATE_PWD_GET_CAPTCHA) {
            return new UpdatePwdGetCaptchaDialog();
        } else if (uiWindow == UserPages.RETRIEVE_ACCOUNT_WAY) {
            return new RetrieveAccountWayDialog((Integer) params[0]);
        } else if (uiWindow == UserPages.QUERY_ACCOUNT_CAPTCHA) {
            return new QueryAccountCaptchaDialog();
        } else if (uiWindow == UserPages.QUERY_ACCOUNT_RESULT) {
            // The order is the RetrieveFromSource first, then the JumpBuilder; both entries are
            // required.
            return new QueryAccountResultDialog((RetrieveFromSource) params[0], (JumpBuilder) params[1]);
        } else if (uiWindow == UserPages.QUERY_ID_CARD_FORM_ACCOUNT) {
            return new QueryIdCardFormAccountDialog();
        } else if (uiWindow == UserPages.ACCOUNT_RESET_PASS) {
            return new AccountResetPassDialog((JumpBuilder) params[0]);
        } else if (uiWindow == UserPages.RESET_PWD_GET_CAPTCHA) {
            return new ResetPwdGetCaptchaDialog((JumpBuilder) params[0]);
        } else if (uiWindow == UserPages.BLOCK_TIP) {
            return new BlockTipDialog();
        } else if (uiWindow == UserPages.THIRD_LOGIN) {
            return new ThirdLoginDialog();
        } else if (uiWindow == UserPages.SWITCH_ACCOUNT) {
            return new SwitchAccountDialog();
        } else if (uiWindow == UserPages.SHARE_ACCOUNT_LOGIN) {
            return new ShareAccountLoginDialog();
        } else if (uiWindow == UserPages.USER_CENTER_SETTING) {
            return new UserCenterSettingDialog();
        } else if (uiWindow == UserPages.USER_CENTER_WEB_VIEW) {
            return new UserCenterWebViewDialog((String) params[0]);
        } else if (uiWindow == UserPages.SECURITY_UPGRADE) {
            return new SecurityUpgradeDialog();
        } else if (uiWindow == UserPages.CAPTCHA_VERIFY) {
            return new CaptchaVerifyDialog((Boolean) params[0]);
        } else if (uiWindow == UserPages.BIND_PHONE_CAPTCHA_VERIFY) {
            return new BindPhoneCaptchaVerifyDialog((Boolean) params[0]);
        } else if (uiWindow == UserPages.AGREE_PRIVACY_AND_LOGIN) {
            // This window and ACCOUNT_LOGIN with a single LoginPageInfo entry build the same
            // dialog class.
            return new AgreePrivacyAndLoginDialog((LoginPageInfo) params[0]);
        } else if (uiWindow == UserPages.CAPTCHA_VERIFY_PROMPT) {
            return new CaptchaVerifyPromptDialog();
        } else if (uiWindow == UserPages.USER_CENTER_VIP_SETTING_PERMISSION) {
            return new UserCenterVipSettingPermissionDialog();
        } else if (uiWindow == UserPages.THIRD_SHARE) {
            // ThirdShareDialog, like QrCodeDialog above, comes from the common ui package, yet it
            // is built here for a user window. It needs the Activity first and the ThirdShareInfo
            // second.
            return new ThirdShareDialog((Activity) params[0], (ThirdShareInfo) params[1]);
        } else if (uiWindow == UserPages.SLIDING_VERIFY) {
            // The String comes first and the Integer second.
            return new SlidingVerifyDialog((String) params[0], (Integer) params[1]);
        } else if (uiWindow == UserPages.QUERY_ACCOUNT_BY_PHONE_RESULT) {
            return new QueryAccountByPhoneResultDialog((JumpBuilder) params[0]);
        } else if (uiWindow == UserPages.GAME_AUTH_TIP) {
            return new GameAuthTipDialog();
        } else if (uiWindow == UserPages.ADDICTION_TIP) {
            return new AddictionTipDialog();
        } else if (uiWindow == UserPages.ACCOUNT_LOGIN) {
            // A LoginPageInfo is the login waiting for the policy to be agreed; anything else is
            // the account login page, with a JumpBuilder when one entry is given.
            if (params.length == 1 && params[0] instanceof LoginPageInfo) {
                return new AgreePrivacyAndLoginDialog((LoginPageInfo) params[0]);
            }
            // For example, {jumpBuilder} gives the JumpBuilder constructor and {} the no-argument
            // one; a single entry of another type fails the JumpBuilder cast.
            return params.length == 1 ? new AccountLoginRegisterDialog((JumpBuilder) params[0]) : new AccountLoginRegisterDialog();
        } else if (uiWindow == UserPages.BIND_PHONE) {
            // A visitor binds the phone through the upgrade page; a user without PageFrom gets the
            // bind phone page.
            if (params.length == 1 && params[0] instanceof PageFrom) {
                return new VisitorUpgradeDialog((PageFrom) params[0]);
            }
            return new SecurityUpgradeDialog();
        }
        // Any window not matched above gets null; no exception is thrown for it.
        return null;
    }
}
