/*
 * Runs the steps that follow a successful login, then offers entry points to the red packet
 * dialog, customer service, feedback, the user center and welcome dialogs. The chain starts at
 * checkIdCardBlock and goes to doLoginCompleteInfo, which picks the first step by login type. The
 * steps are the bind-mobile check, the password check, real-name auth and finishLogin, whose
 * addiction checks can end at showVisitorView. Any step that shows a page stops the chain there,
 * and doNextCompleteInfo resumes it after a bind or password page. Each decision reads the current
 * UserInfo and config from CacheFactory repositories at call time, and most steps report a trace
 * event.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.net.Uri;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventReportEnum;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.usecase.OnlineTimeManager;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.ViewUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.RandomRegisterEntity;
import com.q1.sdk.user.event.BindStep;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.RedPacketCenterDialog;
import com.q1.sdk.user.ui.WelcomeDialog;
import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;
import com.q1.sdk.user.ui.strategy.EditionTipManager;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;

import java.util.HashMap;

/**
 * Keeps no login state of its own apart from the cached red packet dialog, so calling the steps
 * again re-evaluates everything from the repositories.
 */
public class LoginFlow implements IUseCase {

    /**
     * Created on the first showRedPacketCenter call and reused afterwards, so a different URL
     * passed later is not applied once the dialog exists.
     */
    private RedPacketCenterDialog redPacketDialog;

    /**
     * The activity is only checked and never handed to the dialog, so a null or finishing activity
     * suppresses the dialog entirely.
     */
    public static void showWelcomeShort(Activity activity, String name) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        WelcomeDialog welcomeDialog = new WelcomeDialog(name, 3000, 1);
        welcomeDialog.show();
    }

    /**
     * Same guard as showWelcomeShort; only the dialog arguments differ, 6000 and 0 instead of 3000
     * and 1.
     */
    public static void showWelcomeLong(Activity activity, String name) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        WelcomeDialog welcomeDialog = new WelcomeDialog(name, 6000, 0);
        welcomeDialog.show();
    }

    public void openCustomerService() {
        // Plain concatenation of the path, the open id and the value returned by setAppId(); no
        // separator or encoding is added here, so the pieces must already carry them.
        String url = CacheFactory.obtainUseCase(ConfigUseCase.class).getCustomerServicePath()
                + CacheFactory.obtainRepository(LoginRepository.class).getOpenId()
                + CacheFactory.obtainUseCase(ConfigUseCase.class).setAppId();
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        WebActivity.launch(activity, url, true, 2);
    }

    /**
     * 处理补充信息阶段
     */
    public void doNextCompleteInfo(BindStep type) {
        // A null step is reported to the exception listener instead of thrown, and the chain
        // stops.
        if (type == null) {
            Q1ExceptionManager.getInstance().getExceptionListener()
                    .onSdkDevException("doNextCompleteInfo类型不能为空");
            return;
        }

        // BIND_PHONE resumes at the password check and SET_PWD at real-name auth; any other value
        // is only logged, which leaves the user on the current page.
        switch (type) {
            case BIND_PHONE:
                // 跳转到设置密码页面
                checkPasswordSetup();
                break;
            case SET_PWD:
                // 跳转到实名认证页面
                checkAuth();
                break;
            default:
                Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doNextCompleteInfo未知类型：" + type.name());
                break;
        }
    }

    /**
     * 显示随机注册页面
     *
     * @param loginEntity 登录实体
     * @param account     账号
     * @param pass        密码
     */
    public void showRandomRegister(LoginEntity loginEntity, String account, String pass) {
        RandomRegisterEntity randomRegisterEntity = new RandomRegisterEntity();
        randomRegisterEntity.setAccount(account);
        randomRegisterEntity.setPass(pass);
        randomRegisterEntity.setLoginEntity(loginEntity);
        // Marks the account as randomly generated before the entity is handed to the
        // RANDOM_REGISTER page together with the typed credentials.
        randomRegisterEntity.setRandomAccount(true);
        UIManager.getInstance().show(UserPages.RANDOM_REGISTER, randomRegisterEntity);
    }

    public void showRedPacketCenter(String url) {
        if (redPacketDialog == null) redPacketDialog = new RedPacketCenterDialog(url);
        redPacketDialog.show();
    }

    public void showCompleteInfoDialog() {
        //根据用户是否已设置密码、是否已绑定手机号选择补充信息页面
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // When the user has neither a password nor a bound mobile, no branch matches and nothing
        // is shown.
        if (userInfo.isPassWord() && userInfo.isBindMobile()) {
            // 用户已设置密码，且绑定手机号
            UIManager.getInstance().show(UserPages.COMPLETE_INFO_FULL);
        } else if (userInfo.isBindMobile()) {
            // 已绑定手机号，未设置密码
            UIManager.getInstance().show(UserPages.COMPLETE_PASSWORD);
        } else if (userInfo.isPassWord()) {
            // 已设置密码，未绑定手机号
            UIManager.getInstance().show(UserPages.COMPLETE_BIND_MOBILE);
        }
    }

    public void showVisitorView() {
        // Called from every finishLogin path that skips the addiction prompt, so the loading view
        // is dismissed before the token refresh starts.
        CacheFactory.obtainUseCase(ViewUseCase.class).dismissLoading();
        new VisitorPageController().refreshToken();
        // The page that started this flow has been answered; the next flow starts from the SDK.
        LoginContext.getInstance().setVisitorPage(PageFrom.PAGE_FROM_SDK);
    }

    public void showSecondLoginView() {
        // Work is posted to the MAIN pool so the page is shown from that pool whatever thread
        // calls this.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN)
                .run(new Runnable() {
                    @Override
                    public void run() {
                        LoginConfigUseCase loginConfigUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "showSecondLoginView()-> "
                                + loginConfigUseCase.isSecondPage1() + ",needLoginSecondAccountPage:"
                                + loginConfigUseCase.isSecondPage2() + ",needLoginSecondThirdPage:"
                                + loginConfigUseCase.isSecondPage4() + ",needLoginSecondOtherPage:"
                                + loginConfigUseCase.isSecondPage5());
                        // The first true flag in the order 1, 2, 4, 5 decides the page; if all are
                        // false, nothing is shown.
                        if (loginConfigUseCase.isSecondPage1()) {
                            UIManager.getInstance().show(UserPages.SECOND_LOGIN);
                        } else if (loginConfigUseCase.isSecondPage2()) {
                            UIManager.getInstance().show(UserPages.SECOND_LOGIN_ACCOUNT);
                        } else if (loginConfigUseCase.isSecondPage4()) {
                            UIManager.getInstance().show(UserPages.SECOND_LOGIN_THIRD);
                        } else if (loginConfigUseCase.isSecondPage5()) {
                            UIManager.getInstance().show(UserPages.SECOND_LOGIN_OTHER);
                        }
                    }
                });
    }

    public void notifyLoginSuccess() {
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // Result code 0 is dispatched with the current user info and the localized success text.
        LoginResultDispatcher.dispatchLoginResult(0, userInfo, ResUtils
                .getString(R.string.q1_login_response_success));
    }

    public void checkAuth() {
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).startTraceEventFlow(EventReportEnum.q1SdkAuth);
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        int nonekid = userInfo.getNoneKid();
        int realNameStatus = userInfo.getReadNameStatus();
        int realName = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealName();
        // Counts as verified when either field is 1 or 2; for example, noneKid 0 with
        // realNameStatus 2 is verified and goes straight to finishLogin.
        if (nonekid == 1 || nonekid == 2 || realNameStatus == 1 || realNameStatus == 2) {
            //用户已认证
            reportAuthStatus(EventStreamEnum.Auth.authRltAuthed, nonekid, realNameStatus, realName);
            finishLogin();
        } else {
            //未认证
            reportAuthStatus(EventStreamEnum.Auth.authRltNotAuthed, nonekid, realNameStatus, realName);
            // For an unverified user, the needAuth config decides between showing the auth page,
            // which stops the chain, and skipping to finishLogin; realName is only reported.
            ConfigUseCase userUseCase = CacheFactory.obtainUseCase(ConfigUseCase.class);
            if (userUseCase.needAuth()) {
                reportAuthStatus(EventStreamEnum.Auth.showUI, nonekid, realNameStatus, realName);
                UIManager.getInstance().show(UserPages.REAL_NAME_AUTH, PageFrom.PAGE_FROM_SDK);
            } else {
                reportAuthStatus(EventStreamEnum.Auth.notOpenAuth, nonekid, realNameStatus, realName);
                //不需要实名认证，直接跳过实名认证部分
                finishLogin();
            }
        }
    }

    public void finishLogin() {
        // All pages are released and the addiction timer stopped before deciding, so neither
        // outlives the completed login steps.
        UIManager.getInstance().releaseALl();
        AddictionTimerHelper.getInstance().stopSchedule();
        // A limited user goes straight to the visitor view and never sees the addiction prompt.
        boolean limited = isAddictionLimited();
        if (limited) {
            showVisitorView();
        } else {
            showAddictionPrompt();
        }
    }

    private boolean isAddictionLimited() {
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // Only the pair noneKid 1 and realNameStatus 1 returns true; noneKid 1 with status 2
        // returns false and leads to showAddictionPrompt.
        if (userInfo.getNoneKid() == 1 && userInfo.getReadNameStatus() == 1) {
            Q1Logger.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE, null, getLoginTag());
            return true;
        } else {
            Q1Logger.report(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE, null, getLoginTag());
            return false;
        }
    }

    private void showAddictionPrompt() {
        // When the prompt is needed, online time is reported and EditionTipManager applies the
        // policy; this branch does not call showVisitorView itself.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowAddiction()) {
            Q1Logger.report(ReportConstants.PREVENT_ADDICTION_REQUEST, null, getLoginTag());
            //若需要进行防沉迷提示，则显示防沉迷提示
            OnlineTimeManager.getInstance().reportOnlineTimeInternal();
            EditionTipManager editionTipManager = new EditionTipManager();
            editionTipManager.applyAddictionPolicy();
        } else {
            showVisitorView();
        }
    }

    public void doLoginCompleteInfo() {
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        int loginType = CacheFactory.obtainRepository(LoginRepository.class).getLoginType();

        // Type 1 goes to the password check, types 2 and 5 to 10 to the bind check, 3 to auth, and
        // 4 to the visitor hint.
        switch (loginType) {
            case 1:
                checkPasswordSetup();
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                checkBindMobile(userInfo);
                break;
            case 3:
                checkAuth();
                break;
            case 4:
                checkVisitorHint();
                break;
            default:
                // Routing runs before the unknown type is reported, so login still continues for
                // unexpected values.
                routeByVisitor();
                Q1ExceptionManager.getInstance().getExceptionListener()
                        .onSdkUnknownException(UnknownEnum.BaseModule.LOGIN,
                                "doLoginCompleteInfo未知loginType: " + loginType);
                break;
        }
    }

    /**
     * Used only for unknown login types: visitors get the visitor hint and everyone else the
     * bind-mobile check.
     */
    @Deprecated
    private void routeByVisitor() {
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        if (userInfo.isVisitor()) {
            checkVisitorHint();
        } else {
            checkBindMobile(userInfo);
        }
    }

    private void checkBindMobile(UserInfo userInfo) {
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).startTraceEventFlow(EventReportEnum.q1SdkBind);
        // The login count is increased and stored on every pass, even when binding is switched off
        // in config.
        int curLoginTimes = CacheFactory.obtainRepository(LoginRepository.class).getLoginTimes();
        curLoginTimes++;
        CacheFactory.obtainRepository(LoginRepository.class).setLoginTimes(curLoginTimes);
        boolean isBindMobile = userInfo.isBindMobile();
        int cusRegisterBindMoblie = CacheFactory.obtainUseCase(ConfigUseCase.class).getCusRegisterBindMoblie();
        //登录次数达到该值后弹出绑定手机号页面
        int mobileBindPopUp = CacheFactory.obtainUseCase(ConfigUseCase.class).getMobileBindPopUp();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "curLoginTimes:" + curLoginTimes);
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needBindMobile()) {
            // With a stored count of 2 and a pop-up value of 3, the count becomes 3 and 3 >= 3, so
            // an unbound user sees the bind page and the chain stops; with a stored count of 1 it
            // is 2 < 3 and the chain goes on to the password check.
            if (!isBindMobile && curLoginTimes >= mobileBindPopUp) {
                reportBindStatus(EventStreamEnum.Bind.needBind, cusRegisterBindMoblie, isBindMobile, curLoginTimes, mobileBindPopUp);
                UIManager.getInstance().show(UserPages.BIND_MOBILE);
                return;
            }
        }
        // Reached when binding is off, already done or not yet due; cusRegisterBindMoblie is only
        // reported and never affects the choice.
        reportBindStatus(EventStreamEnum.Bind.notBind, cusRegisterBindMoblie, isBindMobile, curLoginTimes, mobileBindPopUp);
        checkPasswordSetup();
    }

    private void checkVisitorHint() {
        // The hint page appears only when config asks for it and the user is a visitor; every
        // other case finishes the login.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needVisitorHint()) {
            if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isVisitor()) {
                UIManager.getInstance().show(UserPages.VISITOR_HINT, PageFrom.PAGE_FROM_SDK);
            } else {
                finishLogin();
            }
        } else {
            finishLogin();
        }
    }

    private void checkPasswordSetup() {
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        //是否需要显示设置密码页面
        int setPasswordHint = CacheFactory.obtainUseCase(ConfigUseCase.class).getSetPasswordHint();
        // The page is shown when the hint value is anything but 1 and no password is set; a value
        // of 1 always skips to auth.
        if (setPasswordHint != 1 && !userInfo.isPassWord()) {
            UIManager.getInstance().show(UserPages.SET_PASSWORD);
        } else {
            // 跳转到实名认证页面
            checkAuth();
        }
    }

    public void checkIdCardBlock() {
        // The float ball is unhidden and reset. The block page is shown when the ID card is
        // locked; otherwise the completion steps start.
        CacheFactory.obtainUseCase(FloatBallManager.class).setHidden(false);
        CacheFactory.obtainUseCase(FloatBallManager.class).reset();
        // A locked ID card shows the block page and ends the chain; otherwise the completion steps
        // begin.
        boolean isIdCardLocked = CacheFactory.obtainRepository(UserRepository.class).isIdCardLocked();
        if (isIdCardLocked) {
            CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.idCardBlock.name()));
            UIManager.getInstance().show(UserPages.ID_CARD_BLOCK);
        } else {
            doLoginCompleteInfo();
        }
    }

    public void showFeedbackCenter() {
        // When the entry is disabled, only a warning is logged and no page opens.
        if (!CacheFactory.obtainUseCase(DevelopConfigUseCase.class).isOpenServiceFeedback()) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "ViewManagerImpl.showFeedbackCenter 未开启客服反馈入口，如需开启请前往后台进行开发者配置");
            return;
        }
        // Empty defaults keep username and userid present but blank in the query when no user id
        // is stored or the user info is null.
        String username = "";
        String userid = "";
        if (CacheFactory.obtainRepository(LoginRepository.class).hasUserId()) {
            UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            if (userInfo != null) {
                username = userInfo.getUserName();
                userid = userInfo.getUserId();
            }
        }
        // The user and role values are URI-encoded, the app id is inserted as is, and type is
        // fixed at 3.
        String htmlurl = Router.getFeedbackUrl()
                + "?gameid=" + CacheFactory.obtainRepository(GameConfigRepository.class).getAppId()
                + "&username=" + Uri.encode(username) + "&userid=" + Uri.encode(userid)
                + "&actorid=" + Uri.encode(GameDataManager.getInstance().getRoleId())
                + "&actorname=" + Uri.encode(GameDataManager.getInstance().getRoleName())
                + "&type=3";
        Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "ViewManagerImpl.showFeedbackCenter=" + htmlurl);
        H5WebViewActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), htmlurl);
    }

    public void showUserCenter() {
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // Without a current activity, the call is only logged and the user center is not shown.
        if (activity == null) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "showUserCenter activity is null");
            return;
        }
        UserCenterFloatManager.getInstance().show(activity);
    }

    private void reportAuthStatus(EventStreamEnum.Auth event, int nonekid, int realNameStatus, int realName) {
        // The event name is the status, and the three integers travel as arguments under fixed
        // keys for the trace report.
        HashMap<String, Object> argMap = new HashMap<>();
        argMap.put("noneKid", nonekid);
        argMap.put("realNameStatus", realNameStatus);
        argMap.put("realName", realName);

        CacheFactory.obtainUseCase(ReportTraceUseCase.class)
                .reportTraceEvent(new EventStatusEntity(event.name(), argMap));
    }


    private void reportBindStatus(EventStreamEnum.Bind event, int cusRegisterBindMoblie, boolean isBindMobile, int curLoginTimes, int mobileBindPopUp) {
        HashMap<String, Object> argMap = new HashMap<>();
        argMap.put("cus_register_bind_moblie", cusRegisterBindMoblie);
        // The boolean is sent as 1 or 0 so that every argument in the map is numeric.
        argMap.put("is_bind_mobile", isBindMobile ? 1 : 0);
        argMap.put("cur_login_times", curLoginTimes);
        argMap.put("mobile_bind_pop_up", mobileBindPopUp);

        CacheFactory.obtainUseCase(ReportTraceUseCase.class)
                .reportTraceEvent(new EventStatusEntity(event.name(), argMap));
    }

    /**
     * Shared by the addiction reports in isAddictionLimited and showAddictionPrompt, so they are
     * all tagged as login events.
     */
    private Q1Tag getLoginTag() {
        return Q1Object.Q1LoginObject.getTag();
    }
}
