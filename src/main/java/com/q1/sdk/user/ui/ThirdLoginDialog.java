/*
 * Third-party login page with four login icons, a customer-service icon and a privacy-agreement
 * checkbox. show records THIRD_LOGIN as the current login type before the dialog is displayed.
 * initView closes the one-key auth page, binds the views and builds the header, whose logo or back
 * button depends on whether any login way is enabled. initData observes two LiveDataBus events,
 * tied to this dialog's lifecycle: one drives the icon visibilities and one drives the checkbox.
 * It also asks the presenter to refresh the buttons, which presumably triggers the first event.
 * Each icon click is reported, then passed to the presenter together with the current
 * privacy-agreed state.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.SdkInfoUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.ThirdLoginInitBean;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.helper.LogoTopViewHelper;
import com.q1.sdk.user.helper.PrivacyProtocolView;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.ThirdLoginPresenter;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.ShanyanLogin;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ThirdLoginDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Used by this class's own PatchProxy calls; each anonymous observer declares its own field of
     * the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in initView and read in onClick and in the agreeProtocol observer, so those must not
     * run before initView.
     */
    private PrivacyProtocolView loginHelper;

    /**
     * The four icons are bound in initView; after that, only the initConfigView observer changes
     * their visibility.
     */
    private ImageView qqLoginIcon;
    private ImageView wxLoginIcon;
    private ImageView tapLoginIcon;
    private ImageView douyinLoginIcon;



    public ThirdLoginPresenter createThirdLoginModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], ThirdLoginPresenter.class);
        if (patchResult.isSupported) {
            return (ThirdLoginPresenter) patchResult.result;
        }
        return new ThirdLoginPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_third_login;
    }

    @Override
    public String getPageId() {
        // Passed to LogoTopViewHelper and PrivacyProtocolView so the header and the checkbox
        // report under this page.
        return "LT";
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], void.class).isSupported) {
            return;
        }
        // The one-key auth page is closed before this page builds its views.
        CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
        // Reports that the page was shown, tagged with the dialog's tag.
        Q1Logger.report(ReportConstants.SHOW_THIRD_LOGIN_UI, null, getTag());
        wxLoginIcon = findViewById(R.id.iv_wx_login_bc_lt02);
        qqLoginIcon = findViewById(R.id.iv_qq_login_bc_lt03);
        tapLoginIcon = findViewById(R.id.iv_tap_login_bc_lt05);
        douyinLoginIcon = findViewById(R.id.iv_douyin_login_bc_lt06);
        findViewById(R.id.iv_service_bc_lt96).setOnClickListener(this);
        TextView verInfoText = findViewById(R.id.tv_ver);
        // Shows the version and environment string from SdkInfoUseCase.
        verInfoText.setText(CacheFactory.obtainUseCase(SdkInfoUseCase.class).getVersionAndEnv());

        // hasAnyLoginEnabled is evaluated twice, and each call logs its flags. When both calls
        // return the same value, exactly one of logo and back is shown: with every flag false, the
        // logo is on and back is off; with any flag true, back is on and the logo is off.
        new LogoTopViewHelper.Builder(this, getPageId())
                .setShowLogo(!hasAnyLoginEnabled())
                .setShowBack(hasAnyLoginEnabled()).setBackTag(ReportConstants.THIRD_CLICK_BACK)
                .setCloseTag(ReportConstants.THIRD_CLICK_CLOSE).build();
        loginHelper = new PrivacyProtocolView(this, getPageId());
        wxLoginIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        tapLoginIcon.setOnClickListener(this);
        douyinLoginIcon.setOnClickListener(this);
        // The service icon gets its listener first and may then be hidden by SmsCodeHelper; once
        // hidden it cannot be clicked.
        SmsCodeHelper.hideFeedbackIfClosed(findViewById(R.id.iv_service_bc_lt96));
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createThirdLoginModel();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], void.class).isSupported) {
            return;
        }
        // Each bean that arrives sets all four icon visibilities at once; its getters supply the
        // values passed straight to setVisibility.
        LiveDataBus.get().with(UserFlowEvents.ConfigViewEvent.initConfigView, ThirdLoginInitBean.class).observe(this,
                new Observer<ThirdLoginInitBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(ThirdLoginInitBean thirdLoginInitBean) {
                        if (PatchProxy.proxy(new Object[]{thirdLoginInitBean}, this, changeQuickRedirect, false, 1249, new Class[]{ThirdLoginInitBean.class}, void.class).isSupported) {
                            return;
                        }
                        qqLoginIcon.setVisibility(thirdLoginInitBean.getQqLoginVisibility());
                        wxLoginIcon.setVisibility(thirdLoginInitBean.getWeixinLoginVisibility());
                        tapLoginIcon.setVisibility(thirdLoginInitBean.getTapLoginVisibility());
                        douyinLoginIcon.setVisibility(thirdLoginInitBean.getDouYinLoginVisibility());
                    }
                }
        );
        ((ThirdLoginPresenter) mPresenter).refreshLoginButtons("");
        // Mirrors an agreement made elsewhere into this page's checkbox while the dialog's
        // lifecycle is active.
        LiveDataBus.get().with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class).observe(this,
                new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 1251, new Class[]{Boolean.class}, void.class).isSupported) {
                            return;
                        }
                        loginHelper.setChecked(aBoolean);
                    }
                }
        );
        ((ThirdLoginPresenter) mPresenter).refreshLoginButtons("");
        // Reports the LTShowSuc trace event once both observers are registered and the buttons
        // have been refreshed.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class)
                .reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.LTShowSuc.name()));
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1246, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Repeated clicks filtered by the anti-shake check return here, before anything is
        // reported.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // Clicks are dispatched by view id; an id that matches none of the branches does nothing.
        int id = v.getId();
        if (id == R.id.iv_wx_login_bc_lt02) {
            // Each login branch reports the click first, then hands loginHelper.isPrivacyAgreed()
            // to the presenter, which acts on the agreement state.
            Q1Logger.report(ReportConstants.THIRD_CLICK_WX_LOGIN, null, getTag());
            ((ThirdLoginPresenter) mPresenter).loginWeixin(loginHelper.isPrivacyAgreed());
        } else if (id == R.id.iv_qq_login_bc_lt03) {
            Q1Logger.report(ReportConstants.THIRD_CLICK_QQ_LOGIN, null, getTag());
            ((ThirdLoginPresenter) mPresenter).loginQQ(loginHelper.isPrivacyAgreed());
        } else if (id == R.id.iv_tap_login_bc_lt05) {
            Q1Logger.report(ReportConstants.THIRD_CLICK_TAP_LOGIN, null, getTag());
            ((ThirdLoginPresenter) mPresenter).loginTap(loginHelper.isPrivacyAgreed());
        } else if (id == R.id.iv_douyin_login_bc_lt06) {
            Q1Logger.report(ReportConstants.THIRD_CLICK_TAP_LOGIN, null, getTag());
            ((ThirdLoginPresenter) mPresenter).loginDouYin(loginHelper.isPrivacyAgreed());

        } else if (id == R.id.iv_service_bc_lt96) {
            // The feedback click is reported with ReportConstants.TYPE set to 0x02, and then
            // LoginFlow opens the feedback center.
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.TYPE, 0x02);
            Q1Logger.report("click_service_feedback", map, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }

    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], void.class).isSupported) {
            return;
        }
        // The login type is set before super.show(), so it is already in place while the dialog is
        // shown.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).setCurLoginType(LoginType.THIRD_LOGIN);
        super.show();
    }

    /**
     * Returns true if any of eight LoginConfigUseCase flags is true, or if
     * StateRepository.isReady() is true. For example, every flag false with isReady true still
     * gives true. Each call logs all nine values.
     */
    private boolean hasAnyLoginEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        boolean needMobileLogin = configUseCase.isLoginLogic1();
        boolean needQuickLogin = configUseCase.isLoginLogic3();
        boolean needAccountLogin = configUseCase.isLoginLogic2();
        boolean needVisitorLogin = configUseCase.isVisitorLogin();
        boolean needQqLogin = configUseCase.isLoginLogic5();
        boolean needWxLogin = configUseCase.isLoginLogic4();
        boolean needTabLogin = configUseCase.isLoginLogic6();
        boolean needDouyinLogin = configUseCase.isLoginLogic8();
        // The ready state counts as an enabled login way, just like the config flags.
        boolean isShanyanEnableLogin = CacheFactory.obtainRepository(StateRepository.class).isReady();

        boolean result = needMobileLogin
                || needQuickLogin
                || needVisitorLogin
                || needAccountLogin
                || needQqLogin
                || needWxLogin
                || needTabLogin
                || needDouyinLogin
                || isShanyanEnableLogin
                ;

        // The log labels follow the local variable names, not the config method names.
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "needMobileLogin:" + needMobileLogin
                + ",needQuickLogin:" + needQuickLogin
                + ",needVisitorLogin:" + needVisitorLogin
                + ",needAccountLogin:" + needAccountLogin
                + ",isShanyanEnableLogin：" + isShanyanEnableLogin
                + ",needQqLogin：" + needQqLogin
                + ",needWxLogin：" + needWxLogin
                + ",needTapLogin：" + needTabLogin
                + ",needDouYinLogin：" + needDouyinLogin
                );

        return result;
    }
}
