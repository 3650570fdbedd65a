/*
 * Drives the alternative-login screen. loadLoginConfig reads the cached login-config flags and
 * turns each one into a View visibility for one entrance. It reports an init error when all eight
 * entrances are hidden, then posts the result as an OtherLoginInitBean on the LiveDataBus
 * config-view event. Each login action first goes through showLoginUiIfNeeded, which may redirect
 * to the login page with a LoginPageInfo naming the chosen login type. The third-party actions and
 * the no-UI path then check network status before handing off to a use case fetched from
 * CacheFactory. getConfigData forwards to loadLoginConfig.
 */
package com.q1.sdk.user.presenter;

import android.view.View;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.InitUseCase;
import com.q1.sdk.common.usecase.ViewUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.OtherLoginContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.OtherLoginInitBean;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.OtherLoginModelImpl;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.LoginWayUseCase;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;

/**
 * Declares no fields of its own; every decision reads state from CacheFactory use cases at call
 * time, so a changed config takes effect on the next call.
 */
public class OtherLoginPresenter extends BasePresenter implements OtherLoginContract.OtherLoginPresenter {

    /**
     * Returns true only after it has opened the login page, and callers must stop there. A request
     * with privacy already agreed never opens it, and neither does one where the config policy is off.
     */
    private boolean showLoginUiIfNeeded(boolean privacyAgreed, LoginPageInfo.LoginType loginType) {
        // The ConfigUseCase lookup runs only when privacyAgreed is false, because the ||
        // short-circuits; the redirect passes empty strings for the two extra LoginPageInfo
        // arguments.
        if (privacyAgreed || !CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
            return false;
        }
        UIManager.getInstance().show(UserPages.loginPage, new LoginPageInfo(loginType, "", ""));
        return true;
    }

    public OtherLoginContract.OtherLoginModel createModel() {
        return new OtherLoginModelImpl();
    }

    public void loadLoginConfig(String params) {
        // isThirdPartLogin starts at 0, which is View.VISIBLE, and becomes GONE only when logic 4,
        // 5, 6 and 8 are all off. Every other state is assigned in both branches below, so its 0
        // start value is always overwritten.
        int isThirdPartLogin = 0;
        int homeState = 0;
        int qqState = 0;
        int wxState=0;
        int switchState = 0;
        int douYinState=0;
        int taptapState=0;
        int logic6State = 0;
        int logic8State = 0;
        // isInit is true when any of the four flags behind switchState, homeState, wxState or
        // qqState is on.
        boolean isInit = CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isVisitorLogin()
                || CacheFactory.obtainUseCase(LoginConfigUseCase.class).isIndependentEntrance();

        if (!CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4() &&
                !CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5() &&
                !CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6() &&
                !CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()) {
            isThirdPartLogin = View.GONE;
        }

        // Each flag maps to one state: VISIBLE when its LoginConfigUseCase check is true,
        // otherwise GONE. The pairings as written are: visitor login drives wxState, the
        // independent entrance drives qqState, logic 5 drives taptapState and logic 4 drives
        // douYinState.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
            switchState = View.VISIBLE;
        } else {
            switchState = View.GONE;

        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1()) {
            homeState = View.VISIBLE;
        } else {
            homeState = View.GONE;
        }

        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isVisitorLogin()) {
            wxState = View.VISIBLE;
        } else {
            wxState = View.GONE;
        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isIndependentEntrance()) {
            qqState = View.VISIBLE;
        } else {
            qqState = View.GONE;
        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()) {
            taptapState = View.VISIBLE;
        } else {
            taptapState = View.GONE;
        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()) {
            douYinState = View.VISIBLE;
        } else {
            douYinState = View.GONE;
        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()) {
            logic6State = View.VISIBLE;
        } else {
            logic6State = View.GONE;
        }
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()) {
            logic8State = View.VISIBLE;
        } else {
            logic8State = View.GONE;
        }
        // every login entrance is hidden
        if (switchState + homeState + wxState + qqState + douYinState + taptapState + logic6State + logic8State == View.GONE * 8) {
            // Each state is either VISIBLE (0) or GONE (8), so the sum reaches View.GONE * 8 = 64
            // only when all eight are GONE. With one entrance visible the sum is 7 * 8 = 56, and
            // this block is skipped. The code is both shown as a toast on the current activity and
            // reported through InitUseCase.
            ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_02);
            Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), code);
            CacheFactory.obtainUseCase(InitUseCase.class).reportInitError(code.errorCode, code.errorMsg);
        }
        // The bean is built and posted even when every entrance is hidden, so observers always get
        // a state. taptapState is passed before douYinState in this argument list.
        OtherLoginInitBean initBean = new OtherLoginInitBean(isThirdPartLogin, isInit, switchState, homeState, wxState, qqState,taptapState,douYinState,logic6State,logic8State);
        LiveDataBus.get().with(UserFlowEvents.ConfigViewInitEvent.initConfigView, OtherLoginInitBean.class).setValue(initBean);
    }

    @Override
    public void loginAsVisitor(boolean privacyAgreed) {
        // Visitor login has no network check. Loading is shown before the request, and a failure
        // shows the server message through showServerFailToast.
        if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.VISITOR)) {
            return;
        }
        CacheFactory.obtainUseCase(ViewUseCase.class).showLoading();
        CacheFactory.obtainUseCase(LoginUseCase.class).loginWithCallback(new InnerCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                handleLoginSuccess((LoginEntity) data, message);
            }

            @Override
            public void onFailure(int code, String message) {
                showServerFailToast(message);
            }

            public void handleLoginSuccess(LoginEntity data, String message) {
            }
        });
    }

    @Override
    public void loginWithMode(boolean privacyAgreed, int index) {
        // When the no-UI mode applies (checked with argument 2), index is ignored. The call either
        // redirects to the login page, stops when there is no network, or starts autoLogin, and it
        // returns in all three cases.
        if (CacheFactory.obtainUseCase(LoginWayUseCase.class).shouldShowNoUiLogin(2)) {
            if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.NO_UI)) {
                return;
            }
            if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
                return;
            }
            CacheFactory.obtainUseCase(LoginUseCase.class).autoLogin();
            return;
        }
        // index 1 opens the quick-login page; any other value, including 0 or a negative, opens
        // the account-login page. The redirect type is OTHER_QUICK or OTHER_ACCOUNT to match.
        if (index == 1) {
            if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.OTHER_QUICK)) {
                return;
            }
            UIManager.getInstance().show(UserPages.quickLoginPage);
        } else {
            if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.OTHER_ACCOUNT)) {
                return;
            }
            UIManager.getInstance().show(UserPages.accountLoginPage);
        }
    }

    @Override
    public void loginWeixin(boolean privacyAgreed) {
        // Each third-party login keeps this order: privacy redirect, then a network check whose
        // CodeFrom names the platform, then the ThirdLoginUseCase call. The redirect comes first,
        // so no network check or login runs while the login page is being shown instead.
        if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.WEIXIN)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.WEIXIN)) {
            return;
        }
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginWeixin();
    }

    @Override
    public void loginQQ(boolean privacyAgreed) {
        if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.QQ)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.QQ)) {
            return;
        }
        // loginQQ is the only third-party call here that takes an argument, and it is given null.
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginQQ(null);
    }

    @Override
    public void loginTap(boolean privacyAgreed) {
        if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.TAPTAP)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.TAPTAP)) {
            return;
        }
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginTap();
    }

    @Override
    public void loginDouYin(boolean privacyAgreed) {
        if (showLoginUiIfNeeded(privacyAgreed, LoginPageInfo.LoginType.DOU_YIN)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.DOUYIN)) {
            return;
        }
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginDouYin();
    }

    @Override
    public void getConfigData(Object params) {
        // params must be a String or null; any other type throws ClassCastException at this cast.
        loadLoginConfig((String) params);
    }

    @Override
    public IBaseModel initModel() {
        // Each call builds a fresh OtherLoginModelImpl through createModel.
        return createModel();
    }
}
