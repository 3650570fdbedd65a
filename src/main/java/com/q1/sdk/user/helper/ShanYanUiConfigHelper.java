/*
 * Builds the two layouts of the ShanYan one-key login page, a fixed-size dialog in buildFullConfig
 * and a screen-width dialog in buildDialogConfig, and wires the custom "other login" panel that
 * both place on it. Each build reads the saved privacy-checkbox state into the static
 * privacyChecked field, takes the agreement names and URLs from ConfigUseCase, and calls
 * bindLoginItems only after the config is built. bindLoginItems shows or hides each login entry
 * according to LoginConfigUseCase and registers the click handlers, plus the listener that keeps
 * privacyChecked in step with the checkbox. Every click handler reports a "LL"-prefixed UI action
 * code and then gates the login on ensurePrivacyAccepted. The build methods write the static
 * fields, and the listeners and dispatchLogin read them later, so a build must run before any
 * entry is clicked.
 */
package com.q1.sdk.user.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.common.utils.DensityUtil;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.CountCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.presenter.OtherLoginPresenter;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.QqAuthManager;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Holds only static members and keeps shared state in static fields, so the last config built
 * decides the URLs and checkbox state that later clicks see.
 */
public class ShanYanUiConfigHelper {

    /**
     * Passed to every PatchProxy.proxy call made from static methods; a method returns
     * PatchProxy's result early whenever that call reports isSupported, and otherwise runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String TAG = "ShanYanUiConfigHelper";

    /**
     * addUiActionLog puts this prefix in front of each code below, so the constant "06" is
     * reported as "LL06".
     */
    public final static String UI_ACTION_PREFIX = "LL";
    /**
     * Sent through reportClick as "LL01", the same way as the commented codes that follow.
     */
    public final static String ONE_KEY_CODE = "01";
    // 一键登录--点击查看其他方式登录button
    public final static String OTHER_LOGIN_CODE = "02";
    // 账密登录--点击拉起登录response
    public final static String ACCOUNT_LOGIN_CODE = "03";
    // 验证码登录--点击拉起登录response
    public final static String MOBILE_LOGIN_CODE = "04";
    // 一键登录--点击其他方式登录-一键登录
    public final static String QUICK_LOGIN_CODE = "05";
    // 第三方登录--点击微信登录
    public final static String WX_LOGIN_CODE = "06";
    // 第三方登录--点击QQ登录
    public final static String QQ_LOGIN_CODE = "07";
    // 游客登录--点击拉起登录response
    public final static String VISITOR_LOGIN_CODE = "09";
    // 第三方登录--点击TapTap登录
    public final static String TAP_LOGIN_CODE = "10";
    // 第三方登录--点击抖音登录
    public final static String DOUYIN_LOGIN_CODE = "11";
    // 一键登录--点击【同意隐私条款】与【不同意隐私条款】
    public final static String PRIVACY_RESULT_CODE = "97";
    /**
     * Like the other codes, only meaningful as "LL" + code once passed to reportClick.
     */
    public final static String ONE_KEY_FAILED_CODE = "98";
    public final static String FALLBACK_CODE = "99";

    /**
     * Written by both build methods and by the ShanYan action listener when the checkbox changes,
     * and read by ensurePrivacyAccepted and dispatchLogin; it starts false until a build runs.
     */
    public static boolean privacyChecked = false;
    /**
     * These three URLs are overwritten by every build call and are set to "" when ConfigUseCase
     * says the privacy policy need not be shown.
     */
    public static String userProtocolUrl;
    public static String privacyPolicyUrl;
    public static String childPolicyUrl;

    /**
     * dp转px
     *
     * @param context  上下文
     * @param dipValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dipValue) {
        // Delegates to PatchProxy first and returns its Integer result when the call is supported.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 381, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: at
        // density 1.5, 13dp gives 19.5 + 0.5 = 20.0, so 20 px, while at density 2.0 it gives 26.5,
        // which truncates to 26.
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    public static ShanYanUIConfig buildFullConfig(Context context) {
        // Returns the PatchProxy result in place of building a config when that call reports
        // isSupported.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 373, new Class[]{Context.class}, ShanYanUIConfig.class);
        if (patchResult.isSupported) {
            return (ShanYanUIConfig) patchResult.result;
        }

        // Loads the saved checkbox state so the page opens with the box as the user last left it.
        privacyChecked = CacheFactory.obtainRepository(AddictionRepository.class).getCheckedPrivacy();

        // When no privacy policy has to be shown, the box counts as checked, so
        // ensurePrivacyAccepted and dispatchLogin never block on it.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
            privacyChecked = true;
        }

        // The three sizes are in dp; when any third-party entry can appear the dialog grows from
        // 260 to 290 and the panel and button sit higher, so the extra icon row fits.
        int otherLoginMarginTop;
        int loginBtnOffsetY;
        int dialogHeight;
        // This is the same set of four checks that bindLoginItems uses to show the third-party
        // row, so the height and the row's visibility stay consistent.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()
        ) {//显示第三方
            dialogHeight = 290;
            otherLoginMarginTop = 90;
            loginBtnOffsetY = 45;
        } else {
            dialogHeight = 260;
            otherLoginMarginTop = 105;
            loginBtnOffsetY = 55;
        }
         /**其他登录  布局**/
        RelativeLayout otherLoginView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.q1_user_shanyan_other_login_item, null);
        // Top margin goes through dp2px, so it scales with density; for example 90dp at density
        // 2.0 becomes 180 px.
        RelativeLayout.LayoutParams otherLoginViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginViewParam.setMargins(0, dp2px(context, otherLoginMarginTop), 0, 0);
        otherLoginViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Fixes the panel at 330dp wide, which overrides the WRAP_CONTENT width passed to the
        // constructor one line up.
        otherLoginViewParam.width = dp2px(context, 330);
        otherLoginView.setLayoutParams(otherLoginViewParam);

        // Background drawable of the auth page, handed to setAuthBGImgPath in the builder below.
        Drawable containerDrawable = context.getResources().getDrawable(R.drawable.drawable_container);
        ImageView logoImageView = new ImageView(context);
        logoImageView.setAdjustViewBounds(true);//设置图片进行自适应
        RelativeLayout.LayoutParams logoLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayoutParam.setMargins(dp2px(context, 13), dp2px(context, 15), 0, 0);
        logoLayoutParam.addRule(RelativeLayout.ALIGN_TOP);
        logoImageView.setLayoutParams(logoLayoutParam);
        // loadLogoImage decides the logo's visibility and starts loading its bitmap before the
        // view is added to the page.
        loadLogoImage(logoImageView);

        Drawable btLoginBg = context.getResources().getDrawable(R.drawable.drawable_blue_btn);

        Drawable rbNormal = context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_login_icon_checkbox_normal);
        Drawable rbChecked = context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_login_icon_checkbox_selected);

        // The agreement label is a format string filled with the company name from ConfigUseCase.
        String userAgreement = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany());
        userProtocolUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal();

        String privacyPolicy = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy();

        // Child-policy text and URL stay empty unless both conditions below hold, so
        // setAppPrivacyThree then receives two empty strings.
        String childPolicy = "";
        childPolicyUrl = "";
        // Blanks every agreement name and URL when the policy is not required, so the page is
        // built with no agreement links.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
            userProtocolUrl = "";
            privacyPolicyUrl = "";
            childPolicyUrl = "";

            privacyPolicy = "";
            userAgreement = "";
        }
        // needShowPrivacyPolicy is tested again here, so when it is false the blanking above is
        // not undone by the child policy.
        if(CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()
        && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowChildPolicy()) {
            childPolicy = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren();
        }
        // The builder call below registers logoImageView and otherLoginView as custom views;
        // otherLoginView is the same instance that bindLoginItems wires after build().
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "privacyPolicy:" + privacyPolicy + ",userAgreement" + userAgreement + ",childPrivacyPolicy:" + childPolicy);
        //闪验自定义控件配置 start
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 410, dialogHeight, 0, 0, false)
                .setDialogDimAmount(0.3f)
                .setAuthBGImgPath(containerDrawable)
                //导航栏颜色 返回
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_common_icon_close))
                .setNavReturnImgHidden(!CacheFactory.obtainUseCase(ConfigUseCase.class).showLoginClose())
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                //隐藏logo
                .setLogoHidden(true)
                .setActivityTranslateAnim("", "")
                //Number
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(0)
                .setNumberSize(24)
                //一键登录按钮
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(btLoginBg)
                .setLogBtnOffsetY(loginBtnOffsetY)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(296)
                .setLogBtnHeight(30)
                //协议
                .setAppPrivacyOne(userAgreement, userProtocolUrl)//自定义协议
                .setAppPrivacyTwo(privacyPolicy, privacyPolicyUrl)
                .setAppPrivacyThree(childPolicy, childPolicyUrl)
                .setAppPrivacyColor(com.q1.sdk.R.color.color_text_common, com.q1.sdk.R.color.color_text_common)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(3)
                .setUncheckedImgPath(rbNormal)
                .setCheckedImgPath(rbChecked)
                .setPrivacyState(privacyChecked)//隐私选择框状态
                .setOperatorPrivacyAtLast(true)
                .setPrivacyTextSize(9)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "")
                .setcheckBoxOffsetXY(10, 5)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetX(5)
                .setPrivacyCustomToastText(CacheFactory.obtainRepository(ContextRepository.class).getActivity().getString(R.string.q1_common_agreement))
                //闪验标识显示与位置
                .setSloganTextColor(Color.rgb(0x99, 0x99, 0x99))
                .setSloganOffsetY(104)
                .setSloganTextSize(10)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)
                .addCustomView(logoImageView, false, true, null)
                .addCustomView(otherLoginView, false, false, null)
                .build();
        //闪验自定义控件配置 end

        bindLoginItems(otherLoginView);
        // By this point bindLoginItems has registered the handlers on the otherLoginView held by
        // the config, so the page this config shows responds to clicks on the other login entries.
        return uiConfig;
    }

    /**
     * Tag passed with each Q1Logger.report call from the click handlers; it comes from
     * getDefaultTag unless PatchProxy supplies one.
     */
    public static Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 383, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return getDefaultTag();
    }

    /**
     * Public entry point for the account and quick login entries, which pass 2 and 1; the value
     * reaches OtherLoginPresenter.loginWithMode unchanged.
     */
    public static void login(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, null, changeQuickRedirect, true, 386, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        dispatchLogin(position);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden entry takes no space and the visible ones close up
     * in the panel.
     */
    private static void setViewVisible(View view, boolean visible) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 380, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        view.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Sets the visibility first, so a hidden logo never starts a bitmap load.
     */
    private static void loadLogoImage(ImageView logoImageView) {
        if (PatchProxy.proxy(new Object[]{logoImageView}, null, changeQuickRedirect, true, 374, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLogoDisplay()) {
            logoImageView.setVisibility(View.VISIBLE);
            // BitmapUtils receives the view itself and is left to fill it from the configured
            // image path.
            BitmapUtils.getBitmap(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), CacheFactory.obtainUseCase(ConfigUseCase.class).getLoginImagePath(), logoImageView);
        } else {
            logoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each build, so every config gets a freshly inflated panel with its own handlers and
     * also registers a new ShanYan action listener.
     */
    private static void bindLoginItems(RelativeLayout rl_otherLogin) {
        if (PatchProxy.proxy(new Object[]{rl_otherLogin}, null, changeQuickRedirect, true, 375, new Class[]{RelativeLayout.class}, Void.TYPE).isSupported) {
            return;
        }

        // Entry views are looked up by id in the inflated panel; the casts assume the layout
        // declares them as LinearLayout or ImageView.
        LinearLayout guestLoginView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_guest_login);
        LinearLayout accountLoginView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_user_login);
        LinearLayout phoneLoginView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_phone_login);
        LinearLayout quickLoginView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_quick_login);
        LinearLayout thirdLoginView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_third_login);
        LinearLayout thirdView = (LinearLayout) rl_otherLogin.findViewById(R.id.ly_third_view);
        ImageView wxLogin = rl_otherLogin.findViewById(R.id.iv_wx);
        ImageView qqLogin = rl_otherLogin.findViewById(R.id.iv_qq);
        ImageView tapLogin = rl_otherLogin.findViewById(R.id.iv_tap);
        ImageView douYinLogin = rl_otherLogin.findViewById(R.id.iv_douyin);

        // The third-party row shows when at least one of the four third-party flags is on; each
        // icon inside it is then shown by its own flag further down.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()
        ) {//显示第三方
            thirdLoginView.setVisibility(View.VISIBLE);
        } else {
            thirdLoginView.setVisibility(View.GONE);
        }

        // The divider shows when at least one of the four non-third-party entries is enabled.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isVisitorLogin()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isIndependentEntrance()
        ) {//显示第三方分割线
            thirdView.setVisibility(View.VISIBLE);
        } else {
            thirdView.setVisibility(View.GONE);
        }

        // Each entry's visibility follows exactly one LoginConfigUseCase flag: logic2 for account,
        // logic1 for phone, visitor, and independent entrance for quick login.
        setViewVisible(accountLoginView, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2());
        setViewVisible(phoneLoginView, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1());
        setViewVisible(guestLoginView, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isVisitorLogin());
        setViewVisible(quickLoginView, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isIndependentEntrance());

        // The icons map one to one to flags: logic4 for WeChat, logic5 for QQ, logic6 for TapTap
        // and logic8 for Douyin.
        setViewVisible(wxLogin, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4());
        setViewVisible(qqLogin, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5());
        setViewVisible(tapLogin, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6());
        setViewVisible(douYinLogin, CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8());


        // The listener updates the shared static state and the analytics from events raised by the
        // ShanYan page itself.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void ActionListner(int type, int code, String reslut) {
                if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(code), reslut}, this, changeQuickRedirect, false, 387, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "ActionListner: type:" + type + ",code:" + code + ",msg:" + reslut);
                // Type 1 is only reported when code is 0; other codes of that type are ignored.
                if (type == 1) {
                    // 一键登录事件：点击拉起授权页运营商协议
                    if (code == 0) {
                        Q1Logger.report(ReportConstants.ONEKEY_CLICK_OPERATOR_AGREEMENT, null, getTag());
                    }
                } else if (type == 2) {
                    // 一键登录事件：点击【同意隐私条款】与【不同意隐私条款】
                    if (code == 0) {
                        // Code 0 marks the box as unchecked and any other code as checked, both in
                        // memory and in AddictionRepository, so the next build starts from the
                        // same state.
                        privacyChecked = false;
                        CacheFactory.obtainRepository(AddictionRepository.class).setCheckedPrivacy(false);
                    }else{
                        privacyChecked = true;
                        CacheFactory.obtainRepository(AddictionRepository.class).setCheckedPrivacy(true);
                    }
                    // "LL97" is reported for both outcomes, after the state has been stored.
                    reportClick(PRIVACY_RESULT_CODE);
                } else if (type == 3) {
                    // Type 3 reports "LL02"; any other type only produces the debug log above.
                    reportClick(OTHER_LOGIN_CODE);
                }
            }

        });

        // Unlike the other entries, the guest entry reports both its action code and its Q1Logger
        // event before the privacy check, so both are recorded even when the login is refused.
        guestLoginView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Reported as "LL09".
                reportClick(VISITOR_LOGIN_CODE);
                Q1Logger.report(ReportConstants.ONEKEY_CLICK_VISITOR_LOGIN, null, getTag());

                // Returns with a toast and no login when the box is unchecked and the policy is
                // required.
                if (!checkPrivacyAgreed()) {
                    return;
                }

                // Shown before the login call and hidden in onFailure, so a failed guest login does
                // not leave the loading indicator shown.
                CacheFactory.obtainUseCase(ShanyanLogin.class).setLoadingVisibility(true);

                // Success runs through onSuccess, which casts the entity to LoginEntity before
                // handleSuccess; failure hides the loading indicator in onFailure.
                CacheFactory.obtainUseCase(LoginUseCase.class)
                        .loginWithCallback(new InnerCallback() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Success leaves the loading indicator to finishAuthActivity, which
                            // closes the auth page.
                            public void handleSuccess(LoginEntity loginEntity,
                                                      String msg) {
                                if (PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false, 389, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                //登录成功后 闪验SDK释放资源
                                CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();

                            }

                            @Override
                            public void onFailure(int statusCode, final String msg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg}, this, changeQuickRedirect, false, 390, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // Hides the loading indicator shown before the call and shows the server message
                                // from the failure.
                                CacheFactory.obtainUseCase(ShanyanLogin.class).setLoadingVisibility(false);
                                Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                            }

                            @Override
                            public void onSuccess(Object entity, String msg) {
                                if (PatchProxy.proxy(new Object[]{entity, msg}, this, changeQuickRedirect, false, 391, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // The cast assumes loginWithCallback always passes a LoginEntity;
                                // any other type throws ClassCastException here.
                                handleSuccess((LoginEntity) entity, msg);
                            }
                        });

            }
        });

        // Reports "LL03" before the privacy check, but the Q1Logger event only after it passes.
        accountLoginView.setOnClickListener(new View.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(View v) {
                                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 392, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                        return;
                                                    }

                                                    // Recorded even when the privacy check below then
                                                    // stops the login.
                                                    reportClick(ACCOUNT_LOGIN_CODE);

                                                    if (!checkPrivacyAgreed()) {
                                                        return;
                                                    }

                                                    Q1Logger.report(ReportConstants.ONEKEY_CLICK_ACCOUNT_LOGIN, null, getTag());
                                                    // 账号登录
                                                    login(2);
                                                }
                                            }
        );

        // Same order as the account entry, with "LL05" and login mode 1.
        quickLoginView.setOnClickListener(new View.OnClickListener() {

                                              public static ChangeQuickRedirect changeQuickRedirect;

                                              @Override
                                              public void onClick(View v) {
                                                  if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 393, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                      return;
                                                  }

                                                  reportClick(QUICK_LOGIN_CODE);

                                                  if (!checkPrivacyAgreed()) {
                                                      return;
                                                  }

                                                  // Only reached once the privacy check has passed.
                                                  Q1Logger.report(ReportConstants.ONEKEY_CLICK_QUICK_LOGIN, null, getTag());
                                                  // 快速登录
                                                  login(1);
                                              }
                                          }
        );

        // Opens the mobile login page after the privacy check passes, without passing through
        // dispatchLogin.
        phoneLoginView.setOnClickListener(new View.OnClickListener() {

                                              public static ChangeQuickRedirect changeQuickRedirect;

                                              @Override
                                              public void onClick(View v) {
                                                  if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 394, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                      return;
                                                  }

                                                  reportClick(MOBILE_LOGIN_CODE);

                                                  if (!checkPrivacyAgreed()) {
                                                      return;
                                                  }

                                                  Q1Logger.report(ReportConstants.ONEKEY_CLICK_MOBILE_LOGIN, null, getTag());
                                                  // Only reached with the privacy box checked or not
                                                  // required.
                                                  UIManager.getInstance().show(UserPages.mobileLoginPage);

                                              }
                                          }
        );

        // The four third-party handlers share one order: debounce, report the code, privacy check,
        // network check, then the Q1Logger event and the login call.
        wxLogin.setOnClickListener(new View.OnClickListener() {

                                       public static ChangeQuickRedirect changeQuickRedirect;

                                       @Override
                                       public void onClick(View v) {
                                           if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 395, new Class[]{View.class}, Void.TYPE).isSupported) {
                                               return;
                                           }

                                           // A click rejected by AntiShakeUtils returns before
                                           // anything is reported, so a rapid double tap yields a
                                           // single "LL06".
                                           if (AntiShakeUtils.isInvalidClick(v))
                                               return;

                                           reportClick(WX_LOGIN_CODE);

                                           if (!checkPrivacyAgreed()) {
                                               return;
                                           }

                                           // With no usable network the handler stops here, after
                                           // the click has already been reported.
                                           if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.WEIXIN))
                                               return;

                                           Q1Logger.report(ReportConstants.ONEKEY_CLICK_WX_LOGIN, null, getTag());
                                           CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginWeixin();
                                       }
                                   }
        );

        // Same sequence as WeChat with "LL07", plus an install check before the login call.
        qqLogin.setOnClickListener(new View.OnClickListener() {

                                       public static ChangeQuickRedirect changeQuickRedirect;

                                       @Override
                                       public void onClick(View v) {
                                           if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 396, new Class[]{View.class}, Void.TYPE).isSupported) {
                                               return;
                                           }

                                           if (AntiShakeUtils.isInvalidClick(v))
                                               return;

                                           reportClick(QQ_LOGIN_CODE);

                                           if (!checkPrivacyAgreed()) {
                                               return;
                                           }

                                           if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.QQ)) {
                                               return;
                                           }

                                           Q1Logger.report(ReportConstants.ONEKEY_CLICK_QQ_LOGIN, null, getTag());

                                           // When isAppInstalled reports false, the one-key auth page
                                           // is closed before loginQQ runs. The log line records
                                           // a fallback to scan-code login.
                                           if (!CacheFactory.obtainUseCase(QqAuthManager.class).isAppInstalled()) {
                                               Q1LogUtils.w(Q1Tag.Q1_LOGIN, "未安装QQ,使用扫码登录");
                                               CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
                                           }

                                           // The CountCallback reacts only to the value -102,
                                           // which opens the second login view through LoginFlow;
                                           // every other count is ignored.
                                           CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginQQ(new CountCallback() {

                                               public static ChangeQuickRedirect changeQuickRedirect;

                                               @Override
                                               public void onCount(int data) {
                                                   if (PatchProxy.proxy(new Object[]{new Integer(data)}, this, changeQuickRedirect, false, 397, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                                       return;
                                                   }

                                                   if (data == -102) {
                                                       CacheFactory.obtainUseCase(LoginFlow.class).showSecondLoginView();
                                                   }
                                               }
                                           });
                                       }
                                   }
        );

        // Same sequence as WeChat with "LL10" and loginTap.
        tapLogin.setOnClickListener(new View.OnClickListener() {

                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 398, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }

                                            if (AntiShakeUtils.isInvalidClick(v))
                                                return;

                                            reportClick(TAP_LOGIN_CODE);

                                            if (!checkPrivacyAgreed()) {
                                                return;
                                            }

                                            if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.TAPTAP))
                                                return;

                                            Q1Logger.report(ReportConstants.ONEKEY_CLICK_TAP_LOGIN, null, getTag());
                                            CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginTap();

                                        }
                                    }
        );

        // Same sequence as WeChat with "LL11" and loginDouYin.
        douYinLogin.setOnClickListener(new View.OnClickListener() {

                                           public static ChangeQuickRedirect changeQuickRedirect;

                                           @Override
                                           public void onClick(View v) {
                                               if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 399, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                   return;
                                               }

                                               if (AntiShakeUtils.isInvalidClick(v))
                                                   return;

                                               reportClick(DOUYIN_LOGIN_CODE);

                                               if (!checkPrivacyAgreed()) {
                                                   return;
                                               }
                                               // Network status is checked with the DOUYIN source,
                                               // so the same network check is tagged as coming from
                                               // the Douyin entry.
                                               if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.DOUYIN))
                                                   return;

                                               Q1Logger.report(ReportConstants.ONEKEY_CLICK_DouYin_LOGIN, null, getTag());
                                               CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginDouYin();
                                           }
                                       }
        );
    }

    /**
     * Public entry for analytics codes; the code is prefixed and recorded by addUiActionLog.
     */
    public static void reportClick(String code) {
        if (PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 384, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        addUiActionLog(code);
    }

    /**
     * Screen-width variant of buildFullConfig: the dialog and button take their widths from
     * DensityUtil.getWidth, and the heights are 300 or 250.
     */
    public static ShanYanUIConfig buildDialogConfig(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 382, new Class[]{Context.class}, ShanYanUIConfig.class);
        if (patchResult.isSupported) {
            return (ShanYanUIConfig) patchResult.result;
        }

        // Unlike buildFullConfig, privacyChecked is not forced true here when no policy is
        // required; ensurePrivacyAccepted and dispatchLogin still let the login pass because both
        // also test needShowPrivacyPolicy.
        privacyChecked = CacheFactory.obtainRepository(AddictionRepository.class).getCheckedPrivacy();

        // Screen width from DensityUtil minus 30dp in pixels; with a width of 1080 and density 3.0
        // this gives 1080 - 90 = 990.
        int loginBtnWidth = DensityUtil.getWidth(CacheFactory.obtainRepository(ContextRepository.class).getActivity()) - dp2px(context, 30);
        int dialogHeight;
        int otherLoginMarginTop;
        // With any third-party entry on, the dialog goes from 250 to 300 and the panel moves up
        // from 100 to 95dp to make room for the icon row.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()
                ||CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()
        ) {//显示第三方
            dialogHeight = 300;
            otherLoginMarginTop = 95;
        } else {
            dialogHeight = 250;
            otherLoginMarginTop = 100;
        }

        /**其他登录  布局**/
        RelativeLayout otherLoginView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.q1_user_shanyan_other_login_item, null);
        // No fixed width is set here, unlike buildFullConfig, so the panel keeps WRAP_CONTENT.
        RelativeLayout.LayoutParams otherLoginViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginViewParam.setMargins(0, dp2px(context, otherLoginMarginTop), 0, 0);
        otherLoginViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(otherLoginViewParam);

        Drawable containerDrawable = context.getResources().getDrawable(R.drawable.drawable_container);
        ImageView logoImageView = new ImageView(context);
        logoImageView.setAdjustViewBounds(true);//设置图片进行自适应
        RelativeLayout.LayoutParams logoLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayoutParam.setMargins(dp2px(context, 13), dp2px(context, 15), 0, 0);
        logoLayoutParam.addRule(RelativeLayout.ALIGN_TOP);
        logoImageView.setLayoutParams(logoLayoutParam);
        loadLogoImage(logoImageView);

        Drawable btLoginBg = context.getResources().getDrawable(R.drawable.drawable_blue_btn);

        Drawable rbNormal = context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_login_icon_checkbox_normal);
        Drawable rbChecked = context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_login_icon_checkbox_selected);

        String userAgreement = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany());
        userProtocolUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal();

        String privacyPolicy = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy();


        // childPolicyUrl is cleared before the check, so a URL from an earlier build never carries
        // over when the child policy is off.
        childPolicyUrl = "";
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
            userProtocolUrl = "";
            privacyPolicyUrl = "";
            childPolicyUrl = "";

            privacyPolicy = "";
            userAgreement = "";
        }

        // Child policy is added only when both the privacy policy and the child policy are
        // enabled.
        String childPolicy = "";
        if(CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()
                && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowChildPolicy()) {
            childPolicy = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren();
        }

        //闪验自定义控件配置 start
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, DensityUtil.getWidth(CacheFactory.obtainRepository(ContextRepository.class).getActivity()) - 30, dialogHeight, 0, 0, false)
                .setDialogDimAmount(0.3f)
                .setAuthBGImgPath(containerDrawable)
                //导航栏颜色 返回
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(context.getResources().getDrawable(com.q1.sdk.R.mipmap.bc_common_icon_close))
                .setNavReturnImgHidden(!CacheFactory.obtainUseCase(ConfigUseCase.class).showLoginClose())
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                //隐藏logo
                .setLogoHidden(true)
                .setActivityTranslateAnim("", "")
                //Number
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(0)
                .setNumberSize(24)
                //一键登录按钮
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(btLoginBg)
                .setLogBtnOffsetY(50)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(loginBtnWidth)
                .setLogBtnHeight(30)
                //协议
                .setAppPrivacyOne(userAgreement, userProtocolUrl)//自定义协议
                .setAppPrivacyTwo(privacyPolicy, privacyPolicyUrl)
                .setAppPrivacyThree(childPolicy, childPolicyUrl)
                .setAppPrivacyColor(com.q1.sdk.R.color.color_text_common, com.q1.sdk.R.color.color_text_common)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(5)
                .setUncheckedImgPath(rbNormal)
                .setCheckedImgPath(rbChecked)
                .setPrivacyState(privacyChecked)//隐私选择框状态
                .setOperatorPrivacyAtLast(true)
                .setPrivacyOffsetX(6)
                .setPrivacyTextSize(8)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "")
                .setcheckBoxOffsetXY(5, 5)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetX(5)
                .setPrivacyCustomToastText(CacheFactory.obtainRepository(ContextRepository.class).getActivity().getString(R.string.q1_common_agreement))
                //闪验标识显示与位置
                .setSloganTextColor(Color.rgb(0x99, 0x99, 0x99))
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)
                .addCustomView(logoImageView, false, true, null)
                .addCustomView(otherLoginView, false, false, null)
                .build();
        //闪验自定义控件配置 end

        bindLoginItems(otherLoginView);
        // otherLoginView has already been wired by bindLoginItems when the config is returned.
        return uiConfig;
    }

    /**
     * Each call creates a new OtherLoginPresenter, so no presenter state carries over between
     * clicks.
     */
    private static void dispatchLogin(final int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, 378, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Reduces to privacyChecked || !needShowPrivacyPolicy(): with the box unchecked and the
        // policy required it is false, and in every other case true.
        boolean agreePrivacyPolicy = !(!privacyChecked && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy());
        OtherLoginPresenter otherLoginPresenter = new OtherLoginPresenter();
        otherLoginPresenter.loginWithMode(agreePrivacyPolicy, mode);
    }

    /**
     * Joins prefix and code by plain concatenation, so "03" becomes "LL03".
     */
    private static void addUiActionLog(String code) {
        if (PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 379, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(UI_ACTION_PREFIX + code);
    }

    /**
     * Public gate used by each click handler; returns false, after showing a toast, when the login
     * must not go on.
     */
    public static boolean checkPrivacyAgreed() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 385, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }

        return ensurePrivacyAccepted();
    }

    /**
     * Used by getTag whenever the PatchProxy call does not take over.
     */
    private static Q1Tag getDefaultTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 376, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }

        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Reads the static privacyChecked, so a build method must have run, or the action listener
     * must have fired, for the result to match the page.
     */
    private static boolean ensurePrivacyAccepted() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 377, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }

        // Refuses only when both hold; with the policy not required it returns true even when the
        // box is unchecked.
        if (!privacyChecked && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_common_agreement));
            return false;
        }

        return true;
    }
}
