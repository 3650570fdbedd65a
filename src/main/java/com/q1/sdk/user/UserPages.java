/*
 * Builds one static UIWindow per user-module dialog, then gives many of them extra names that hold
 * the very same reference. Code in different flows can ask for a page under its own name while the
 * window manager still sees one window. Each primary field is constructed once at class load from
 * its dialog class. Alias fields copy a reference and never construct anything. Two primary pairs
 * wrap the same dialog class but are separate objects and are tracked as different windows:
 * ACCOUNT_LOGIN_REGISTER with ACCOUNT_LOGIN, and SECURITY_UPGRADE with BIND_PHONE. An alias must
 * stay below its target, because a static initializer that names a later field by its simple name
 * does not compile.
 */
package com.q1.sdk.user;

import com.q1.sdk.common.ui.QrCodeDialog;
import com.q1.sdk.common.ui.ThirdShareDialog;
import com.q1.sdk.common.ui.manager.UIWindow;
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
import com.q1.sdk.user.ui.visitor.BindByCaptchaDialog;
import com.q1.sdk.user.ui.visitor.BindByPasswordDialog;
import com.q1.sdk.user.ui.visitor.BindingAccountDialog;
import com.q1.sdk.user.ui.visitor.SetAccountInfoDialog;
import com.q1.sdk.user.ui.visitor.VisitorFreeHintDialog;
import com.q1.sdk.user.ui.visitor.VisitorLoginHintDialog;
import com.q1.sdk.user.ui.visitor.VisitorUpgradeDialog;

/**
 * 用户模块的页面标识，UserDialogFactory 按标识生成弹框。
 * 同一个弹框的别名指向同一个 UIWindow，UIManager 按对象比较，所以复用和释放对别名同样有效。
 */
public class UserPages {

    // ---------------------------------------------------------------- 登录
    public static final UIWindow ACCOUNT_LOGIN_REGISTER = new UIWindow(AccountLoginRegisterDialog.class);
    /** 带 LoginPageInfo 时是同意协议后登录页，否则是账号登录页 */
    public static final UIWindow ACCOUNT_LOGIN = new UIWindow(AccountLoginRegisterDialog.class);
    /**
     * Five aliases below point here: PAGE_PHONE, SECOND_LOGIN, PHONE_LOGIN_PAGE, OTHER_PHONE_PAGE
     * and mobileLoginPage. Replacing this object moves all of them with it.
     */
    public static final UIWindow PHONE_LOGIN = new UIWindow(PhoneLoginDialog.class);
    public static final UIWindow QUICK_LOGIN = new UIWindow(QuickLoginDialog.class);
    /**
     * Six aliases point here, from PAGE_OTHER_WAY to DEFAULT_PAGE.
     */
    public static final UIWindow OTHER_LOGIN = new UIWindow(OtherLoginDialog.class);
    public static final UIWindow THIRD_LOGIN = new UIWindow(ThirdLoginDialog.class);
    public static final UIWindow SHARE_ACCOUNT_LOGIN = new UIWindow(ShareAccountLoginDialog.class);
    /**
     * This window is also reached as SELECT_ACCOUNT.
     */
    public static final UIWindow SWITCH_ACCOUNT = new UIWindow(SwitchAccountDialog.class);
    public static final UIWindow AGREE_PRIVACY_AND_LOGIN = new UIWindow(AgreePrivacyAndLoginDialog.class);
    /**
     * This window is also reached as SMS_CODE_PAGE, phoneCodePage and PHONE_CAPTCHA_LOGIN. It is a
     * different object from BIND_PHONE_CAPTCHA_VERIFY.
     */
    public static final UIWindow CAPTCHA_VERIFY = new UIWindow(CaptchaVerifyDialog.class);
    public static final UIWindow CAPTCHA_VERIFY_PROMPT = new UIWindow(CaptchaVerifyPromptDialog.class);
    /**
     * This window is also reached as BIND_PHONE_TIPS.
     */
    public static final UIWindow PHONE_LOGIN_PROMPT = new UIWindow(PhoneLoginPromptDialog.class);
    public static final UIWindow SLIDING_VERIFY = new UIWindow(SlidingVerifyDialog.class);
    /**
     * This window is also reached as RANDOM_REGISTER. It is a different window from REGISTER,
     * which points at ACCOUNT_LOGIN_REGISTER.
     */
    public static final UIWindow REGISTER_SUCCESS = new UIWindow(RegisterSuccessDialog.class);
    /**
     * This window is also reached as PHONE_LOGIN_JUMP.
     */
    public static final UIWindow QUERY_ACCOUNT_BY_PHONE_RESULT = new UIWindow(QueryAccountByPhoneResultDialog.class);

    // ---------------------------------------------------------------- 游客
    public static final UIWindow VISITOR_LOGIN_HINT = new UIWindow(VisitorLoginHintDialog.class);
    public static final UIWindow VISITOR_FREE_HINT = new UIWindow(VisitorFreeHintDialog.class);
    public static final UIWindow VISITOR_UPGRADE = new UIWindow(VisitorUpgradeDialog.class);
    public static final UIWindow BINDING_ACCOUNT = new UIWindow(BindingAccountDialog.class);
    /**
     * This window is also reached as BIND_MOBILE_RESULT.
     */
    public static final UIWindow BIND_BY_CAPTCHA = new UIWindow(BindByCaptchaDialog.class);
    /**
     * This window is also reached as BIND_RESULT.
     */
    public static final UIWindow BIND_BY_PASSWORD = new UIWindow(BindByPasswordDialog.class);
    public static final UIWindow SET_ACCOUNT_INFO = new UIWindow(SetAccountInfoDialog.class);

    // ---------------------------------------------------------------- 绑定手机、密码
    public static final UIWindow SECURITY_UPGRADE = new UIWindow(SecurityUpgradeDialog.class);
    /** 带 PageFrom 时是游客升级页，否则是绑定手机页 */
    public static final UIWindow BIND_PHONE = new UIWindow(SecurityUpgradeDialog.class);
    /**
     * This window is also reached as PHONE_CAPTCHA and C.
     */
    public static final UIWindow BIND_PHONE_CAPTCHA_VERIFY = new UIWindow(BindPhoneCaptchaVerifyDialog.class);
    public static final UIWindow SETTING_PASS = new UIWindow(SettingPassDialog.class);
    public static final UIWindow UPDATE_PWD_WAY = new UIWindow(UpdatePwdWayDialog.class);
    /**
     * This window is reached as COMPLETE_BIND_MOBILE and UPDATE_PWD_BY_OLD_PWD.
     */
    public static final UIWindow OLD_PASSWORD = new UIWindow(OldPasswordDialog.class);
    public static final UIWindow OLD_PASS_BIND_PHONE = new UIWindow(OldPassBindPhoneDialog.class);
    public static final UIWindow OLD_PASS_SETTING_PASS = new UIWindow(OldPassSettingPassDialog.class);
    /**
     * This window is reached as COMPLETE_PASSWORD, UPDATE_PWD_BY_PHONE and MOBILE_VERIFY_PAGE.
     */
    public static final UIWindow UPDATE_PWD_GET_CAPTCHA = new UIWindow(UpdatePwdGetCaptchaDialog.class);
    public static final UIWindow RETRIEVE_PASS = new UIWindow(RetrievePassDialog.class);
    /**
     * RESET_PASS, RETRIEVE_PASS and ACCOUNT_RESET_PASS are three distinct objects. Releasing one
     * leaves the other two in place.
     */
    public static final UIWindow RESET_PASS = new UIWindow(ResetPassDialog.class);

    // ---------------------------------------------------------------- 找回账号
    public static final UIWindow RETRIEVE_ACCOUNT_WAY = new UIWindow(RetrieveAccountWayDialog.class);
    public static final UIWindow QUERY_ACCOUNT_CAPTCHA = new UIWindow(QueryAccountCaptchaDialog.class);
    public static final UIWindow QUERY_ACCOUNT_RESULT = new UIWindow(QueryAccountResultDialog.class);
    public static final UIWindow QUERY_ID_CARD_FORM_ACCOUNT = new UIWindow(QueryIdCardFormAccountDialog.class);
    /**
     * This window is also reached as RETRIEVE_ACCOUNT_RESULT and UPDATE_PWD.
     */
    public static final UIWindow ACCOUNT_RESET_PASS = new UIWindow(AccountResetPassDialog.class);
    public static final UIWindow RESET_PWD_GET_CAPTCHA = new UIWindow(ResetPwdGetCaptchaDialog.class);
    /**
     * This window is also reached as RETRIEVE_BY_SERVICE and NEED_HELP.
     */
    public static final UIWindow ENCOUNTER_PROBLEMS = new UIWindow(EncounterProblemsDialog.class);
    public static final UIWindow ACCOUNT_CONTACT = new UIWindow(AccountContactDialog.class);

    // ---------------------------------------------------------------- 实名、防沉迷、封号
    public static final UIWindow AUTHENTICATION = new UIWindow(AuthenticationDialog.class);
    /**
     * No alias points here, so this window stays a separate object from AUTHENTICATION under every
     * one of that window's names.
     */
    public static final UIWindow PAY_AUTHENTICATION = new UIWindow(PayAuthenticationDialog.class);
    public static final UIWindow GAME_AUTH_TIP = new UIWindow(GameAuthTipDialog.class);
    public static final UIWindow ADDICTION = new UIWindow(AddictionDialog.class);
    public static final UIWindow ADDICTION_TIP = new UIWindow(AddictionTipDialog.class);
    /**
     * This window is also reached as ID_CARD_BLOCK and authLocked.
     */
    public static final UIWindow BLOCK_TIP = new UIWindow(BlockTipDialog.class);
    public static final UIWindow NO_ROLE = new UIWindow(NoRoleDialog.class);

    // ---------------------------------------------------------------- 用户中心
    public static final UIWindow USER_CENTER_SETTING = new UIWindow(UserCenterSettingDialog.class);
    public static final UIWindow USER_CENTER_WEB_VIEW = new UIWindow(UserCenterWebViewDialog.class);
    /**
     * This window is also reached as VIP_SETTING_PERMISSION and SDCARD_PERMISSION.
     */
    public static final UIWindow USER_CENTER_VIP_SETTING_PERMISSION = new UIWindow(UserCenterVipSettingPermissionDialog.class);
    /**
     * QR_CODE and THIRD_SHARE wrap dialogs from the common UI package and have no aliases.
     */
    public static final UIWindow QR_CODE = new UIWindow(QrCodeDialog.class);
    public static final UIWindow THIRD_SHARE = new UIWindow(ThirdShareDialog.class);

    // ---------------------------------------------------------------- 别名：登录页
    public static final UIWindow REGISTER = ACCOUNT_LOGIN_REGISTER;
    /**
     * PAGE_ACCOUNT is the same object as ACCOUNT_LOGIN_REGISTER, along with REGISTER above and the
     * three names below. A page opened as PAGE_ACCOUNT and one opened as LOGIN_PAGE are two
     * windows, even though both build AccountLoginRegisterDialog.
     */
    public static final UIWindow PAGE_ACCOUNT = ACCOUNT_LOGIN_REGISTER;
    public static final UIWindow SECOND_LOGIN_ACCOUNT = ACCOUNT_LOGIN_REGISTER;
    public static final UIWindow OTHER_ACCOUNT_PAGE = ACCOUNT_LOGIN_REGISTER;
    public static final UIWindow accountLoginPage = ACCOUNT_LOGIN_REGISTER;
    /**
     * LOGIN_PAGE, PASSWORD_LOGIN, PASSWORD_PAGE and FIND_PASS_NEXT_PAGE all point at
     * ACCOUNT_LOGIN, not at ACCOUNT_LOGIN_REGISTER.
     */
    public static final UIWindow LOGIN_PAGE = ACCOUNT_LOGIN;
    /** 新密码已生效，回到账号登录页 */
    public static final UIWindow PASSWORD_LOGIN = ACCOUNT_LOGIN;
    public static final UIWindow PASSWORD_PAGE = ACCOUNT_LOGIN;
    public static final UIWindow FIND_PASS_NEXT_PAGE = ACCOUNT_LOGIN;
    public static final UIWindow PAGE_PHONE = PHONE_LOGIN;
    public static final UIWindow SECOND_LOGIN = PHONE_LOGIN;
    public static final UIWindow PHONE_LOGIN_PAGE = PHONE_LOGIN;
    public static final UIWindow OTHER_PHONE_PAGE = PHONE_LOGIN;
    public static final UIWindow mobileLoginPage = PHONE_LOGIN;
    public static final UIWindow OTHER_QUICK_PAGE = QUICK_LOGIN;
    public static final UIWindow quickLoginPage = QUICK_LOGIN;
    /** 未配置的登录方式都落到“其他方式登录”页 */
    public static final UIWindow PAGE_OTHER_WAY = OTHER_LOGIN;
    public static final UIWindow SECOND_LOGIN_OTHER = OTHER_LOGIN;
    /**
     * LOGIN is the other-way login page, not the account login page.
     */
    public static final UIWindow LOGIN = OTHER_LOGIN;
    public static final UIWindow LOGIN_HOME = OTHER_LOGIN;
    public static final UIWindow LOGIN_MAIN = OTHER_LOGIN;
    public static final UIWindow DEFAULT_PAGE = OTHER_LOGIN;
    public static final UIWindow PAGE_THIRD = THIRD_LOGIN;
    public static final UIWindow SECOND_LOGIN_THIRD = THIRD_LOGIN;
    public static final UIWindow PAGE_SHARE_ACCOUNT = SHARE_ACCOUNT_LOGIN;
    public static final UIWindow SHARE_ACCOUNT = SHARE_ACCOUNT_LOGIN;
    public static final UIWindow SELECT_ACCOUNT = SWITCH_ACCOUNT;
    public static final UIWindow LOGIN_POLICY = AGREE_PRIVACY_AND_LOGIN;
    public static final UIWindow LOGIN_POLICY_PAGE = AGREE_PRIVACY_AND_LOGIN;
    /**
     * loginPage differs from LOGIN_PAGE only in letter case, yet it is a different window: it
     * points at AGREE_PRIVACY_AND_LOGIN, while LOGIN_PAGE points at ACCOUNT_LOGIN.
     */
    public static final UIWindow loginPage = AGREE_PRIVACY_AND_LOGIN;
    /**
     * SMS_CODE_PAGE, phoneCodePage and PHONE_CAPTCHA_LOGIN all hold CAPTCHA_VERIFY, so closing the
     * window under any one of these names closes it under the other two.
     */
    public static final UIWindow SMS_CODE_PAGE = CAPTCHA_VERIFY;
    public static final UIWindow phoneCodePage = CAPTCHA_VERIFY;
    public static final UIWindow CAPTCHA_PROMPT = CAPTCHA_VERIFY_PROMPT;
    /**
     * CAPTCHA_PROMPT and CAPTCHA_NOT_RECEIVED are one window.
     */
    public static final UIWindow CAPTCHA_NOT_RECEIVED = CAPTCHA_VERIFY_PROMPT;
    public static final UIWindow BIND_PHONE_TIPS = PHONE_LOGIN_PROMPT;
    public static final UIWindow RANDOM_REGISTER = REGISTER_SUCCESS;
    public static final UIWindow PHONE_LOGIN_JUMP = QUERY_ACCOUNT_BY_PHONE_RESULT;
    /** 手机验证码登录页：多账号列表打开时关闭它 */
    public static final UIWindow PHONE_CAPTCHA_LOGIN = CAPTCHA_VERIFY;

    // ---------------------------------------------------------------- 别名：游客
    public static final UIWindow VISITOR_HINT = VISITOR_LOGIN_HINT;
    public static final UIWindow BIND_ACCOUNT = BINDING_ACCOUNT;
    public static final UIWindow BIND_MOBILE_RESULT = BIND_BY_CAPTCHA;
    /**
     * BIND_RESULT opens the password binding dialog itself, not a separate result page.
     */
    public static final UIWindow BIND_RESULT = BIND_BY_PASSWORD;
    /** 手机号尚未有账号：用验证码设置账号信息 */
    public static final UIWindow ACCOUNT_BOUND = SET_ACCOUNT_INFO;

    // ---------------------------------------------------------------- 别名：绑定手机、密码
    public static final UIWindow BIND_MOBILE = SECURITY_UPGRADE;
    /**
     * BIND_MOBILE above points at SECURITY_UPGRADE, not at the separate BIND_PHONE object.
     * PHONE_CAPTCHA is a different window from PHONE_CAPTCHA_LOGIN.
     */
    public static final UIWindow PHONE_CAPTCHA = BIND_PHONE_CAPTCHA_VERIFY;
    public static final UIWindow C = BIND_PHONE_CAPTCHA_VERIFY;
    public static final UIWindow SET_PASSWORD = SETTING_PASS;
    /** 已设置密码且已绑定手机：选择修改方式 */
    public static final UIWindow COMPLETE_INFO_FULL = UPDATE_PWD_WAY;
    /** 已绑定手机、未设置密码：手机验证码修改 */
    public static final UIWindow COMPLETE_PASSWORD = UPDATE_PWD_GET_CAPTCHA;
    /** 已设置密码、未绑定手机：旧密码修改 */
    public static final UIWindow COMPLETE_BIND_MOBILE = OLD_PASSWORD;
    public static final UIWindow UPDATE_PWD_BY_OLD_PWD = OLD_PASSWORD;
    public static final UIWindow UPDATE_PWD_BY_PHONE = UPDATE_PWD_GET_CAPTCHA;
    public static final UIWindow MOBILE_VERIFY_PAGE = UPDATE_PWD_GET_CAPTCHA;
    /**
     * This alias points at the old-password phone binding dialog.
     */
    public static final UIWindow SECURITY_VERIFY_PAGE = OLD_PASS_BIND_PHONE;
    /**
     * PASSWORD_CHANGE and RESET_PASSWORD point at OLD_PASS_SETTING_PASS, not at RESET_PASS.
     */
    public static final UIWindow PASSWORD_CHANGE = OLD_PASS_SETTING_PASS;
    public static final UIWindow RESET_PASSWORD = OLD_PASS_SETTING_PASS;
    public static final UIWindow RETRIEVE_PASSWORD = RETRIEVE_PASS;
    public static final UIWindow RETRIEVE_PASSWORD_PAGE = RETRIEVE_PASS;
    public static final UIWindow FORGET_PASSWORD = RETRIEVE_PASS;
    /**
     * B is the only alias of RESET_PASS.
     */
    public static final UIWindow B = RESET_PASS;

    // ---------------------------------------------------------------- 别名：找回账号
    public static final UIWindow RETRIEVE_ACCOUNT = RETRIEVE_ACCOUNT_WAY;
    public static final UIWindow RETRIEVE_ACCOUNT_PAGE = RETRIEVE_ACCOUNT_WAY;
    /**
     * RETRIEVE_ACCOUNT, RETRIEVE_ACCOUNT_PAGE and FORGET_ACCOUNT are one window.
     */
    public static final UIWindow FORGET_ACCOUNT = RETRIEVE_ACCOUNT_WAY;
    public static final UIWindow RETRIEVE_BY_PHONE = QUERY_ACCOUNT_CAPTCHA;
    /**
     * The account list shown after a phone lookup is QUERY_ACCOUNT_RESULT, a different window from
     * RETRIEVE_ACCOUNT_RESULT below.
     */
    public static final UIWindow RETRIEVE_ACCOUNT_LIST = QUERY_ACCOUNT_RESULT;
    /** 本机没有登录过的账号：用身份证查询 */
    public static final UIWindow RETRIEVE_ACCOUNT_NO_LOCAL = QUERY_ID_CARD_FORM_ACCOUNT;
    public static final UIWindow RETRIEVE_ACCOUNT_RESULT = ACCOUNT_RESET_PASS;
    /**
     * UPDATE_PWD points at ACCOUNT_RESET_PASS. It is not the same window as UPDATE_PWD_BY_PHONE or
     * UPDATE_PWD_BY_OLD_PWD.
     */
    public static final UIWindow UPDATE_PWD = ACCOUNT_RESET_PASS;
    public static final UIWindow RETRIEVE_BY_SERVICE = ENCOUNTER_PROBLEMS;
    public static final UIWindow NEED_HELP = ENCOUNTER_PROBLEMS;
    /**
     * This alias points at the account contact dialog.
     */
    public static final UIWindow BLOCK_HELP = ACCOUNT_CONTACT;

    // ---------------------------------------------------------------- 别名：实名、防沉迷、封号
    public static final UIWindow REAL_NAME_AUTH = AUTHENTICATION;
    public static final UIWindow REAL_NAME_AUTH_PAGE = AUTHENTICATION;
    /**
     * GAME_AUTH points at AUTHENTICATION, not at GAME_AUTH_TIP. The tip window is reached as
     * REAL_NAME_RETRY_TIP instead.
     */
    public static final UIWindow GAME_AUTH = AUTHENTICATION;
    public static final UIWindow REAL_NAME_RETRY_TIP = GAME_AUTH_TIP;
    public static final UIWindow ADDICTION_PAGE = ADDICTION;
    /**
     * ADDICTION_DIALOG points at ADDICTION_TIP, while ADDICTION_PAGE points at ADDICTION. The two
     * are separate windows.
     */
    public static final UIWindow ADDICTION_DIALOG = ADDICTION_TIP;
    public static final UIWindow ID_CARD_BLOCK = BLOCK_TIP;
    public static final UIWindow authLocked = BLOCK_TIP;
    /** 红包：没有角色或没有网络 */
    public static final UIWindow G = NO_ROLE;

    // ---------------------------------------------------------------- 别名：用户中心
    public static final UIWindow VIP_SETTING_PERMISSION = USER_CENTER_VIP_SETTING_PERMISSION;
    /**
     * The VIP permission dialog serves both names.
     */
    public static final UIWindow SDCARD_PERMISSION = USER_CENTER_VIP_SETTING_PERMISSION;
}
