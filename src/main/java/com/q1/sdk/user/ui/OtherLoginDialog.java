/*
 * Shows the page that offers the sign-in routes other than one-key auth and hands each choice to
 * OtherLoginPresenter. initView closes the one-key auth page, looks up the entry views and makes
 * this dialog the click listener for all of them. initData subscribes to two LiveDataBus channels
 * and then asks the presenter to load the login config. Beans on the config channel decide which
 * entries are visible. onClick turns a tap into a report plus a presenter call, and passes along
 * whether the privacy terms are agreed. Both the observers and onClick use fields that initView
 * assigns, so initView must have run first.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.SdkInfoUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.OtherLoginInitBean;
import com.q1.sdk.user.helper.LogoTopViewHelper;
import com.q1.sdk.user.helper.PrivacyProtocolView;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.OtherLoginPresenter;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.ShanyanLogin;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Entry page that lists the other sign-in methods. Every overridden method first passes the call
 * to PatchProxy with changeQuickRedirect and its own id. When the result is patched, the body is
 * skipped and the patched value, if there is one, is returned instead.
 */
public class OtherLoginDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Static, so every instance of this dialog shares it, and every PatchProxy call in this class
     * passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hint row for third-party login. It is shown or hidden by a boolean from the config bean,
     * while thirdLoginLayout gets its visibility from a separate bean field.
     */
    private LinearLayout thirdView;
    private LinearLayout thirdLoginLayout;
    private LinearLayout phoneLoginLayout;
    private LinearLayout accountLoginLayout;
    private LinearLayout guestLoginLayout;
    private LinearLayout quickLoginLayout;
    /**
     * The four third-party icons each take their own visibility from the config bean, and each
     * sends its tap to a different presenter method.
     */
    private ImageView qqLoginIcon;
    private ImageView wxLoginIcon;
    private ImageView tapLoginIcon;
    private ImageView douyinLoginIcon;


    /**
     * Read on every login tap to pass the agreement state along, and also set from outside through
     * the agreeProtocol channel.
     */
    private PrivacyProtocolView protocolHelper;
    private ImageView firstIcon;


    /**
     * Builds a new presenter on each call. initInject is the only caller in this class.
     */
    public OtherLoginPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1143, new Class[0], OtherLoginPresenter.class);
        if (patchResult.isSupported) {
            return (OtherLoginPresenter) patchResult.result;
        }
        OtherLoginPresenter mPresenter = new OtherLoginPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_other_login;
    }

    /**
     * Handed to PrivacyProtocolView and LogoTopViewHelper in initView.
     */
    @Override
    public String getPageId() {
        return "LO";
    }

    @Override
    public void show() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Recorded before super.show() so the type is already set when the page appears.
        // PhoneLoginDialog sets PHONE_LOGIN the same way, so the value follows whichever of the
        // two pages was shown last.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).setCurLoginType(LoginType.OTHER_WAY_LOGIN);
        super.show();
    }

    @Override
    public void initData() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Observing with this dialog as the lifecycle owner ties the subscription to the dialog's
        // lifecycle, so no manual removal is needed here.
        LiveDataBus.get().with(UserFlowEvents.ConfigViewInitEvent.initConfigView, OtherLoginInitBean.class).observe(this, new Observer<OtherLoginInitBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Writes to views assigned in initView. A null bean throws NullPointerException at the
            // first getter.
            public void handleChanged(OtherLoginInitBean loginInitBean) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginInitBean}, this, changeQuickRedirect, false, 1149, new Class[]{OtherLoginInitBean.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                // Only this row is chosen from a boolean. Each row below takes its int straight
                // from the bean, so those getters must return View.VISIBLE, INVISIBLE or GONE.
                if (loginInitBean.isShowThirdLoginTip()) {
                    thirdView.setVisibility(View.VISIBLE);
                } else {
                    thirdView.setVisibility(View.GONE);
                }

                thirdLoginLayout.setVisibility(loginInitBean.getThirdLoginVisibility());

                accountLoginLayout.setVisibility(loginInitBean.getAccountLoginVisibility());

                phoneLoginLayout.setVisibility(loginInitBean.getMobileLoginVisibility());

                guestLoginLayout.setVisibility(loginInitBean.getGuestLoginVisibility());

                quickLoginLayout.setVisibility(loginInitBean.getQuickLoginVisibility());

                tapLoginIcon.setVisibility(loginInitBean.getTaptapLoginVisibility());

                qqLoginIcon.setVisibility(loginInitBean.getQqLoginVisibility());

                wxLoginIcon.setVisibility(loginInitBean.getWeixinLoginVisibility());

                wxLoginIcon.setVisibility(loginInitBean.getWeixinLoginVisibility());

                douyinLoginIcon.setVisibility(loginInitBean.getDouYinLoginVisibility());
            }

            // This is the Observer entry point. It has its own patch id with an Object signature,
            // then forwards to the typed handleChanged, which can be patched separately.
            @Override
            public void onChanged(OtherLoginInitBean loginInitBean) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginInitBean}, this, changeQuickRedirect, false, 1150, new Class[]{Object.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                handleChanged(loginInitBean);
            }
        });
        // Lets another page post the agreement state so that this page's checkbox matches it.
        LiveDataBus.get().with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleChanged(Boolean isAgree) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{isAgree}, this, changeQuickRedirect, false, 1151, new Class[]{Boolean.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    protocolHelper.setChecked(isAgree);
                }
            }

            @Override
            public void onChanged(Boolean isAgree) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{isAgree}, this, changeQuickRedirect, false, 1152, new Class[]{Object.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    handleChanged(isAgree);
                }
            }

        });
        ((OtherLoginPresenter) mPresenter).loadLoginConfig("");
        // LOShowSuc is sent last in initData, after both observers are registered and the config
        // request has been issued.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.LOShowSuc.name()));
    }

    /**
     * Supplies the presenter from createPresenter unless a patched value is given. initData and
     * onClick cast mPresenter to OtherLoginPresenter, so a replacement must be of that type.
     */
    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], BasePresenter.class);
        BasePresenter injectData;
        if (patchResult.isSupported) {
            injectData = (BasePresenter) patchResult.result;
        } else {
            injectData = this.createPresenter();
        }

        return injectData;
    }

    @Override
    public void initView() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Opening this page closes the one-key auth page before anything else is set up.
        CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
        Q1Logger.report(ReportConstants.SHOW_OTHER_LOGIN_UI, null, getTag());
        // Each id must exist in q1_user_dialog_other_login. findViewById returns null for a
        // missing id, and the setOnClickListener calls below would then throw.
        guestLoginLayout = findViewById(R.id.ly_guest_login_bc_lo05);
        accountLoginLayout = findViewById(R.id.ly_user_login_bc_lo02);
        phoneLoginLayout = findViewById(R.id.ly_phone_login_bc_lo03);
        quickLoginLayout = findViewById(R.id.ly_quick_login_bc_lo04);
        thirdView = findViewById(R.id.ly_third_view);

        TextView mVersionText = findViewById(R.id.tv_ver);//显示SDK版本
        // The service icon shares this dialog as its listener, and onClick tells it apart by its
        // id.
        findViewById(R.id.iv_service_bc_lo96).setOnClickListener(this);

        // The version and environment string comes from SdkInfoUseCase, not from this page.
        mVersionText.setText(CacheFactory.obtainUseCase(SdkInfoUseCase.class).getVersionAndEnv());

        //第三方登录
        thirdLoginLayout = findViewById(R.id.ly_third_login);
        wxLoginIcon = findViewById(R.id.iv_wx_login_bc_lo06);
        qqLoginIcon = findViewById(R.id.iv_qq_login_bc_lo07);
        firstIcon = findViewById(R.id.iv_1);
        tapLoginIcon = findViewById(R.id.iv_tap_login_bc_lo09);
        douyinLoginIcon = findViewById(R.id.iv_douyin_login_bc_lo10);
        //同意协议
        protocolHelper = new PrivacyProtocolView(this, this.getPageId());

        // 顶部logo和返回按钮
        new LogoTopViewHelper.Builder(this, this.getPageId()).setShowBack(false).setShowLogo(CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLogoDisplay())
            .setCloseTag(ReportConstants.OTHER_CLICK_CLOSE).build();

        // Every entry uses this one listener, so any new entry also needs a matching id branch in
        // onClick.
        guestLoginLayout.setOnClickListener(this);
        accountLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);
        //快速登录
        quickLoginLayout.setOnClickListener(this);

        tapLoginIcon.setOnClickListener(this);

        wxLoginIcon.setOnClickListener(this);

        qqLoginIcon.setOnClickListener(this);

        douyinLoginIcon.setOnClickListener(this);
        SmsCodeHelper.hideFeedbackIfClosed(findViewById(R.id.iv_service_bc_lo96));
        SmsCodeHelper.showDeviceInfo(findViewById(R.id.q1_android_id));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1147, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tap that the repeat-click filter rejects returns here, so it neither reports nor
        // starts a login.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        int i = v.getId();
        // Each branch sends its report first and then starts its flow. The report goes out
        // whatever the presenter later does with the agreement flag.
        if (i == R.id.ly_user_login_bc_lo02) {
            // Account login and quick login both go through loginWithMode. They differ only in the
            // mode number: 2 here and 1 for quick login.
            Q1Logger.report(ReportConstants.OTHER_CLICK_ACCOUNT_LOGIN, null, getTag());
            // 账号登录
            ((OtherLoginPresenter) mPresenter).loginWithMode(protocolHelper.isPrivacyAgreed(), 2);
        } else if (i == R.id.ly_phone_login_bc_lo03) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_PHONE_LOGIN, null, getTag());
            // 手机登录（验证码登录）
            if (protocolHelper.isPrivacyAgreed() || !CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
                UIManager.getInstance().show(UserPages.PHONE_LOGIN_PAGE);
            } else {
                UIManager.getInstance().show(UserPages.LOGIN_POLICY_PAGE, new LoginPageInfo(LoginPageInfo.LoginType.OTHER_PHONE, "", ""));
            }
        } else if (i == R.id.ly_quick_login_bc_lo04) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_QUICK_LOGIN, null, getTag());
            // 快速登录
            ((OtherLoginPresenter) mPresenter).loginWithMode(protocolHelper.isPrivacyAgreed(), 1);
        } else if (i == R.id.ly_guest_login_bc_lo05) {
            // The guest entry uses its own presenter method, and like the others it passes only
            // the agreement state.
            Q1Logger.report(ReportConstants.OTHER_CLICK_VISITOR_LOGIN, null, getTag());
            // 游客登录
            ((OtherLoginPresenter) mPresenter).loginAsVisitor(protocolHelper.isPrivacyAgreed());
        } else if (i == R.id.iv_wx_login_bc_lo06) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_WX_LOGIN, null, getTag());
            // 微信登录
            ((OtherLoginPresenter) mPresenter).loginWeixin(protocolHelper.isPrivacyAgreed());
        } else if (i == R.id.iv_qq_login_bc_lo07) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_QQ_LOGIN, null, getTag());
            // QQ登录
            ((OtherLoginPresenter) mPresenter).loginQQ(protocolHelper.isPrivacyAgreed());
        } else if (i == R.id.iv_tap_login_bc_lo09) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_TAP_LOGIN, null, getTag());
            // TAPTAP登录
            ((OtherLoginPresenter) mPresenter).loginTap(protocolHelper.isPrivacyAgreed());
        } else if (i == R.id.iv_douyin_login_bc_lo10) {
            Q1Logger.report(ReportConstants.OTHER_CLICK_DOUYIN_LOGIN, null, getTag());
            ((OtherLoginPresenter) mPresenter).loginDouYin(protocolHelper.isPrivacyAgreed());
        } else if (i == R.id.iv_service_bc_lo96) {//客服反馈
            // This page puts type 0 into the feedback report. The phone page sends 5 for the same
            // action.
            HashMap params = new HashMap();
            params.put(ReportConstants.TYPE, 0);
            Q1Logger.report("click_service_feedback", params, getTag());
            // Feedback opens through LoginFlow instead of UIManager, and the agreement state is
            // not checked for it.
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }
}
