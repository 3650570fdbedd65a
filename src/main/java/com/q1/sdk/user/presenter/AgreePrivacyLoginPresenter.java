/*
 * Carries out the login chosen on the privacy-agreement screen. showLoginPage first marks the
 * protocol as agreed on LiveDataBus. It then dispatches on the LoginPageInfo type to account,
 * quick, phone-code, visitor, third-party or auto login, or to another page. Most login calls go
 * through use cases obtained from CacheFactory. Only loginWithPassword uses the PhoneLoginImpl
 * model that initModel creates. Failed logins show a sliding verification, a server toast, or
 * both, depending on the path.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.contract.AgreePrivacyLoginContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.impl.PhoneLoginImpl;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;

import java.util.HashMap;

public class AgreePrivacyLoginPresenter extends BasePresenter implements AgreePrivacyLoginContract.AgreePrivacyLoginPresenter {

    /**
     * The return type ties the model to AgreePrivacyLoginModel, so the cast in loginWithPassword always
     * holds for this model.
     */
    public AgreePrivacyLoginContract.AgreePrivacyLoginModel createModel() {
        // A new PhoneLoginImpl is built on each call, and initModel returns it as this presenter's
        // model.
        return new PhoneLoginImpl();
    }

    @Override
    public void showLoginPage(LoginPageInfo loginPageInfo) {
        // A null page info is reported as a developer exception and returns before the
        // agree-protocol flag is set.
        if (loginPageInfo==null){
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("doJumpPage, mLoginPageInfo 为空");
            return;
        }
        // 默认勾选协议
        LiveDataBus.get().with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class).setValue(true);
        LoginPageInfo.LoginType loginType= loginPageInfo.getLoginType();
        String account=loginPageInfo.getAccount();
        String password=loginPageInfo.getPassword();
        // Switching on an enum dereferences it, so a null login type throws NullPointerException
        // here instead of reaching default.
        switch (loginType) {
            case ACCOUNT:
                // Account login is delegated to a freshly created LoginPresenter rather than
                // handled by this presenter.
                new LoginPresenter().submitCredentials(account, password, true);
                break;
            // These cases leave the page as it is; no call is made.
            case SHANYAN_LOGIN:// 不用交互
                break;
            case QUICK:
                // The type from getLoginType is passed on together with the page's account and
                // password.
                int targetType = CacheFactory.obtainUseCase(AccountUseCase.class).getLoginType(account, password);
                loginByType(account, password, targetType);
                break;
            case PHONE: sendPhoneCode(account);break;
            case VISITOR: loginAsVisitor();break;
            case WEIXIN: loginWeixin();break;
            case QQ: loginQQ();break;
            case TAPTAP: loginTap();break;
            case DOU_YIN: loginDouYin();break;
            case SHARE_ACCOUNT:
                // 登录页面不用交互
                break;
            case NO_UI:
                // 自动登录，登录页不做任何事情 , 不跳转界面
                CacheFactory.obtainUseCase(LoginUseCase.class).autoLogin();
                break;
            // The page-navigation cases differ only in their argument: 0 for account retrieval,
            // the page's account for password retrieval, and none for the three OTHER pages.
            case RETRIEVE_ACCOUNT: UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT_PAGE, 0);break;
            case RETRIEVE_PASSWORD: UIManager.getInstance().show(UserPages.RETRIEVE_PASSWORD_PAGE, account);break;
            case OTHER_ACCOUNT: UIManager.getInstance().show(UserPages.OTHER_ACCOUNT_PAGE);break;
            case OTHER_PHONE: UIManager.getInstance().show(UserPages.OTHER_PHONE_PAGE);break;
            case OTHER_QUICK: UIManager.getInstance().show(UserPages.OTHER_QUICK_PAGE);break;
            default:
                // Any login type not listed above is reported as a developer exception and nothing
                // else happens.
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("doJumpPage：loginType未知");
                break;
        }
    }

    @Override
    public void sendPhoneCode(final String phone) {
        HashMap<String, Object> map=new HashMap<>();
        // Only the masked mobile goes into the report map; the raw number is kept for the request
        // and the repository.
        map.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phone));
        Q1Logger.report(ReportConstants.PHONE_CLICK_CAPTCHA, map, getTag());
        final JumpBuilder jumpBuilder = new JumpBuilder();
        jumpBuilder.setMobile(phone);
        // The same phone and scene value 1 are given to canSendCode, requestCaptchaForScene and
        // recordSendTime, so the check and the record refer to one pair. When sending is not
        // allowed, the else branch skips the request and the toast.
        if (SmsCodeHelper.canSendCode(phone, 1)){
            CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptchaForScene(phone, 1, new ValidateCallback() {
                // Only onValidateFailed acts; the start, validated and message callbacks are left
                // empty.
                @Override
                public void onValidateStart() {

                }

                @Override
                public void onValidateFailed(String message) {
                    // Both branches store the phone in LoginRepository before showing the SMS
                    // page, so that page can read it. The page flag is true here and false in the
                    // else branch.
                    CacheFactory.obtainRepository(LoginRepository.class).setPhone(phone);
                    Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                            ResUtils.getString(R.string.q1_send_verification_for_phone));
                    // The send time is recorded only once the code is sent, so a request that
                    // never reaches it does not start the throttle.
                    SmsCodeHelper.recordSendTime(phone, 1);
                    UIManager.getInstance().show(UserPages.SMS_CODE_PAGE, true);
                }

                @Override
                public void onValidated(boolean isValidated, String originFlowMode, int limitTime, String extInfo) {

                }

                @Override
                public void onMessage(String msg) {

                }
            });
        }else{
            CacheFactory.obtainRepository(LoginRepository.class).setPhone(phone);
            UIManager.getInstance().show(UserPages.SMS_CODE_PAGE, false);
        }
    }

    /**
     * mModel is cast to the model type that createModel returns. On success only the loginSuc
     * event is posted.
     */
    public void loginWithPassword(final String phone, String password) {
        ((AgreePrivacyLoginContract.AgreePrivacyLoginModel) mModel).requestPhoneLogin(phone, password, new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result, String message) {
                LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.loginSuc, Boolean.class).setValue(true);
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed phone login shows sliding verification for the phone with scene 1 and
                // the server error code; no toast is shown on this path.
                CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(phone, 1, errorCode);
            }
        });
    }

    @Override
    public void loginByType(final String account, final String password, final int loginType) {
        // Success needs no handling here. On failure, sliding verification for the account with
        // scene 2 runs first, then the server message is shown.
        CacheFactory.obtainUseCase(AccountLoginUseCase.class).loginByType(account, password, loginType, new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result, String message) {
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(account, 2, errorCode);
                showServerFailToast(errorMsg);
            }
        });
    }

    @Override
    public void loginWeixin() {
        // The WEIXIN case in showLoginPage routes here.
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginWeixin();
    }

    @Override
    public void loginQQ() {
        // QQ login is started with a null argument.
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginQQ(null);
    }

    @Override
    public void loginTap() {
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginTap();
    }

    @Override
    public void loginDouYin() {
        // The DOU_YIN case routes here.
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginDouYin();
    }

    @Override
    public void loginAsVisitor() {
        // Visitor login is handled by LoginUseCase; only a failure is handled here, by showing the
        // server message.
        CacheFactory.obtainUseCase(LoginUseCase.class).loginWithCallback(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result, String message) {
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                showServerFailToast(errorMsg);
            }
        });
    }

    /**
     * Left empty, so the JumpBuilder that getConfigData passes in has no effect.
     */
    public void handleJumpBuilder(JumpBuilder jumpBuilder) {

    }

    @Override
    public void getConfigData(Object data) {
        // The data is cast to JumpBuilder, so any other type throws ClassCastException; a null
        // value passes the cast.
        handleJumpBuilder((JumpBuilder) data);
    }

    @Override
    public Q1Tag getTag() {
        // This tag also accompanies the captcha-click report sent in sendPhoneCode.
        return Q1Object.Q1PrivacyObject.getTag();
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
