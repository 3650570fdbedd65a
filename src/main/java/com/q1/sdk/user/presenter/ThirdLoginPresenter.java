/*
 * Controls the third-party login buttons and the logins they start. getConfigData casts its config
 * to String and passes it to refreshLoginButtons. That method reads LoginConfigUseCase flags to
 * decide which of four buttons show, and posts the results as one ThirdLoginInitBean on
 * LiveDataBus. Each login method first runs checkLoginAllowed, which may open the policy page or
 * stop when the network is down. Only after that does it call the matching ThirdLoginUseCase
 * method.
 */
package com.q1.sdk.user.presenter;

import android.view.View;

import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.InitUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.ThirdLoginContract;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.ThirdLoginInitBean;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.ThirdLoginModelImpl;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;

/**
 * Presenter for the third-party login buttons. Each loginXxx method inherited from the
 * third-login contract starts one third-party login.
 */
public class ThirdLoginPresenter extends BasePresenter implements ThirdLoginContract.ThirdLoginPresenter {

    public ThirdLoginContract.ThirdLoginModel createThirdLoginModel() {
        return new ThirdLoginModelImpl();
    }

    @Override
    public IBaseModel initModel() {
        return createThirdLoginModel();
    }

    /**
     * A button is open when it is enabled on the main or the second page and its login-logic flag
     * is on. For example, main page 2 on, second page 2 off and isLoginLogic5 on makes
     * qq_sso_is_open true.
     */
    public void refreshLoginButtons(String callback) {
        final LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        boolean wb_sso_is_open = (configUseCase.isMainPageThirdParty1() || configUseCase.isSecondPageThirdParty1()) && configUseCase.isLoginLogic4();
        boolean qq_sso_is_open = (configUseCase.isMainPageThirdParty2() || configUseCase.isSecondPageThirdParty2()) && configUseCase.isLoginLogic5();
        boolean taptap_is_open = (configUseCase.isMainPageThirdParty3() || configUseCase.isSecondPageThirdParty3()) && configUseCase.isLoginLogic6();
        boolean douyin_is_open = (configUseCase.isMainPageThirdParty4() || configUseCase.isSecondPageThirdParty4()) && configUseCase.isLoginLogic8();
        // Only the first three flags are tested here. The toast and init-error report do not stop
        // the method, so the bean is still posted.
        if (!wb_sso_is_open && !qq_sso_is_open && !taptap_is_open) {
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_02);
            Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), code);
            InitUseCase init = CacheFactory.obtainUseCase(InitUseCase.class);
            init.reportInitError(code.errorCode, code.errorMsg);
        }
        int show1,show2,show3,show4;
        // GONE, not INVISIBLE, so a hidden button takes no layout space.
        show1 = (wb_sso_is_open ? View.VISIBLE : View.GONE);
        show2 = (qq_sso_is_open ? View.VISIBLE : View.GONE);
        show3 = (taptap_is_open ? View.VISIBLE : View.GONE);
        show4 = (douyin_is_open ? View.VISIBLE : View.GONE);

        // The constructor arguments keep the order wb, qq, taptap, douyin.
        final ThirdLoginInitBean thirdLoginInitBean = new ThirdLoginInitBean(
                show1,
                show2,
                show3,
                show4
        );
        LiveDataBus.get()
                .with(UserFlowEvents.ConfigViewEvent.initConfigView, ThirdLoginInitBean.class)
                .setValue(thirdLoginInitBean);
    }

    /**
     * A true result means the caller must stop. It is true after opening the policy page or when
     * getNetworkStatus reports no network. For example, privacyAgreed true with a working network
     * returns false and the login proceeds.
     */
    private boolean checkLoginAllowed(ToastCode.CodeFrom from, boolean privacyAgreed, LoginPageInfo info) {
        // The policy page opens only when privacyAgreed is false and the config asks for it. The page
        // receives the LoginPageInfo of the login that was requested.
        if (privacyAgreed == false && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
            UIManager.getInstance().show(
                    UserPages.LOGIN_POLICY,
                    info
            );
            return true;
        }
        if (NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, from)) {
            return false;
        }
        return true;
    }

    @Override
    public void loginDouYin(boolean privacyAgreed) {
        // The LoginPageInfo names DOU_YIN with two empty strings, and is handed to the policy page
        // if that page opens.
        if (checkLoginAllowed(ToastCode.CodeFrom.TAPTAP, privacyAgreed, new LoginPageInfo(LoginPageInfo.LoginType.DOU_YIN, "", ""))) {
            return;
        }
        ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);
        thirdLoginUseCase.loginDouYin();
    }

    @Override
    public void loginTap(boolean privacyAgreed) {
        if (checkLoginAllowed(ToastCode.CodeFrom.TAPTAP, privacyAgreed, new LoginPageInfo(LoginPageInfo.LoginType.TAPTAP, "", ""))) {
            return;
        }
        ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);
        thirdLoginUseCase.loginTap();
    }

    @Override
    public void loginQQ(boolean privacyAgreed) {
        if (checkLoginAllowed(ToastCode.CodeFrom.QQ, privacyAgreed, new LoginPageInfo(LoginPageInfo.LoginType.QQ, "", ""))) {
            return;
        }
        ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);
        // Same call as the saved-account QQ path, with a null argument.
        thirdLoginUseCase.loginQQ(null);
    }

    @Override
    public void loginWeixin(boolean privacyAgreed) {
        if (checkLoginAllowed(ToastCode.CodeFrom.WEIXIN, privacyAgreed, new LoginPageInfo(LoginPageInfo.LoginType.WEIXIN, "", ""))) {
            return;
        }
        ThirdLoginUseCase thirdLoginUseCase = CacheFactory.obtainUseCase(ThirdLoginUseCase.class);
        thirdLoginUseCase.loginWeixin();
    }

    @Override
    public void getConfigData(Object config) {
        // A non-String config throws ClassCastException.
        String callback = (String) config;
        refreshLoginButtons(callback);
    }
}
