/*
 * Sets up the user module's reactions to SDK-wide events: onInit registers observeForever
 * listeners on LiveDataBus channels, and each one turns an event into a user-side action. These
 * actions are showing or hiding dialogs and the float ball, dispatching regulatory views, running
 * initialisation once the privacy state is reported, fetching the user center menu when config
 * arrives, reacting to game report actions, and refreshing the session. Several handlers post
 * their work to the MAIN thread pool before touching UI; others call into UIManager or PopBizUtils
 * directly on whatever thread delivers the event. Nothing here removes an observer, so the
 * listeners stay for as long as the bus holds them. Calling onInit a second time would register a
 * new observer per channel, and each event would then be handled twice.
 */
package com.q1.sdk.user.receiver;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformEnum;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.apm.Q1ApmHelper;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.RequestParams;
import com.q1.sdk.common.platform.ad.DouYinLinkHelper;
import com.q1.sdk.common.receiver.IModuleReceiver;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.UserCenterMenuUtils;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;
import com.q1.sdk.user.usecase.DouYinUseCase;
import com.q1.sdk.user.usecase.FloatBallManager;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.SessionUseCase;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.user.usecase.WeChatAuthManager;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.RegulationBizUtil;
import com.q1.sdk.video.VideoHelper;
import com.q1.sdk.wxapi.WXEntryActivity;

import java.util.HashMap;

/**
 * 用户模块监听接收器，用于监听LiveData事件<br/>
 */

public class UserModuleReceiver implements IModuleReceiver {
    /**
     * 观察用户各类弹窗需求
     */
    private void observeUserDialogs() {
        // 修改密码弹窗
        LiveDataBus.get().with(BusForeverConstant.User.showUpdatePassDialog).observeForever(new Observer<Object>() {
            // The payload is ignored; any value posted on this channel opens LoginFlow's
            // complete-info dialog.
            @Override
            public void onChanged(Object result) {
                // The dialog call is wrapped in a Runnable on the MAIN pool, so the use case runs
                // there rather than on the thread that delivered the event.
                ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                    @Override
                    public void run() {
                        CacheFactory.obtainUseCase(LoginFlow.class).showCompleteInfoDialog();
                    }
                });
            }
        });

        // 显示悬浮球
        LiveDataBus.get().with(BusForeverConstant.User.showFloatBall).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                    @Override
                    public void run() {
                        // Showing the ball is done through FloatBallManager.reset(), the same call
                        // the environment-change observer uses further down.
                        CacheFactory.obtainUseCase(FloatBallManager.class).reset();
                    }
                });
            }
        });


        // 隐藏悬浮球
        LiveDataBus.get().with(BusForeverConstant.User.hideFloatBall).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                    @Override
                    public void run() {
                        CacheFactory.obtainUseCase(FloatBallManager.class).hideFloatBall();
                    }
                });
            }
        });

        // 游客试玩提示
        LiveDataBus.get().with(BusForeverConstant.User.showVisitorFreeHintDialog).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // Unlike the float ball handlers, this one calls UIManager directly without
                // hopping to the MAIN pool.
                UIManager.getInstance().show(UserPages.VISITOR_FREE_HINT);
            }
        });

        // 支付实名提示
        LiveDataBus.get().with(BusForeverConstant.User.showPayAuthenticationDialog).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                UIManager.getInstance().show(UserPages.PAY_AUTHENTICATION);
            }
        });

        // 法规相关View
        LiveDataBus.get().with(BusForeverConstant.User.showRegulatoryView, Q1PlatformEnum.RegulatoryType.class)
                .observeForever(new Observer<Q1PlatformEnum.RegulatoryType>() {

                    @Override
                    public void onChanged(Q1PlatformEnum.RegulatoryType typeEnum) {
                        // The payload is typed as RegulatoryType; dispatchRegulatoryView does the
                        // thread hop and the per-type switch.
                        dispatchRegulatoryView(typeEnum);
                    }
                });

        // 关闭个人中心
        LiveDataBus.get().with(BusForeverConstant.User.closeUserCenter).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                UserCenterFloatManager.getInstance().hide();
            }
        });

    }

    /**
     * 隐私状态回调后，进行其它功能初始化<br/>
     */
    private void observePrivacyEvents() {
        // The Boolean value is never read, so every delivery on privacyState, true or false, runs
        // the initialisation below, and it runs again if the state is posted again.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).observeForever(new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean result) {
                // The order is fixed: Shanyan login, then AccountRepository.onStart, then video,
                // then the DouYin SDK. Reordering changes which component is ready first when
                // later code calls into it.
                CacheFactory.obtainUseCase(ShanyanLogin.class).init();
                CacheFactory.obtainRepository(AccountRepository.class).onStart();
                VideoHelper.init();

                // 初始化抖音SDK
                CacheFactory.obtainUseCase(DouYinUseCase.class).initSdk();
            }

        });

        // 监听环境变更
        LiveDataBus.get().with(BusForeverConstant.Config.onChangeEnvironment).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // An environment switch clears the static menu cache on UserCenterMenuUtils and
                // resets the float ball, so neither keeps state from the previous environment.
                UserCenterMenuUtils.menuEntity = null;
                CacheFactory.obtainUseCase(FloatBallManager.class).reset();
            }
        });


        LiveDataBus.get().with(BusForeverConstant.Config.onConfigState, Boolean.class).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // result is unboxed here, so the bus must never carry a null Boolean on this
                // channel. Only true fetches the user center menu.
                if (result) {
                    // A null callback is passed, so this observer does not see the fetch result.
                    ServiceFactory.getUserCenterService().fetchHostMenu(null);
                }
            }
        });

        // Unlike onStart above, AccountRepository.init runs right away during registration, before
        // any privacy event has arrived.
        CacheFactory.obtainRepository(AccountRepository.class).init(null);
    }

    /**
     * 监听游戏内上报流程，并处理是否调取SDK方法<br/>
     */
    private void observeReportEvents() {
        // 事件监听接收器，用于监听game上报的事件
        LiveDataBus.get().with(BusForeverConstant.Report.checkEvent, ReportRequest.class).observeForever(new Observer<ReportRequest>() {

            @Override
            public void onChanged(ReportRequest result) {
                // A null request or an empty action is logged and dropped. Actions not matched by
                // the switch below fall through with no effect.
                if (null == result || TextUtils.isEmpty(result.getAction())) {
                    Q1LogUtils.w(Q1Tag.Q1_REPORT, "UserReceiver[checkEvent] return, result is null.");
                    return;
                }

                // The create, upgrade and login cases call get on paramsMaps without a null check,
                // so the game must send a non-null params map for those actions.
                HashMap<String, Object> paramsMaps = result.getParamsMaps();
                HashMap<String, Object> reportExtMaps = result.getReportExtMaps();

                switch (result.getAction()) {
                    // 选择区服
                    case "selectServer":
                        // Choosing a server only resets the red packet service; the maps are not
                        // read.
                        ServiceFactory.getRedPacketService().reset();
                        break;

                    // 创建角色
                    case "create":
                        // Only values that arrive as String are copied into AdParams. For example,
                        // an actor id sent as Integer 123 leaves roleId unset, while "123" is
                        // copied.
                        AdParams adParams = new AdParams();
                        Object gameRoleName = paramsMaps.get(ActionConstants.ACTOR_NAME);
                        Object gameRoleId = paramsMaps.get(ActionConstants.ACTOR_ID);
                        Object userId = paramsMaps.get(ActionConstants.USER);
                        if (userId instanceof String) {
                            adParams.userId = (String) userId;
                        }
                        if (gameRoleName instanceof String) {
                            adParams.roleName = (String) gameRoleName;
                        }
                        if (gameRoleId instanceof String) {
                            adParams.roleId = (String) gameRoleId;
                        }
                        Advertiser.getInstance().createRole(adParams);
                        break;

                    // 角色升级
                    case "upgrade":
                        AdParams adUpgradeParams = new AdParams();
                        Object gameRoleLevel = paramsMaps.get(ActionConstants.ACTOR_LEVEL);
                        // The level must be a boxed Integer. A Long 5 or the String "5" fails the
                        // instanceof check and leaves level at the AdParams default.
                        if (gameRoleLevel instanceof Integer) {
                            adUpgradeParams.level = (Integer) gameRoleLevel;
                        }
                        Advertiser.getInstance().levelUp(adUpgradeParams);
                        break;

                    // 角色登录
                    case "login":
                        // 发送角色登录消息
                        LiveDataBus.get().with(BusForeverConstant.PUSH.roleLogin, Boolean.class).setValue(true);
                        // Login flags the role as logged in on the PUSH channel and in
                        // GameDataManager before the checks and ad reporting below.
                        GameDataManager.getInstance().setRoleLogin(true);

                        // The retry tip shows only when config requires auth at game login, the
                        // cached user's real-name status equals 3, and AddictionRepository reports
                        // the tip status as false. getUserInfo() is dereferenced directly, so it
                        // must not return null here.
                        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needAuthGameLogin()
                                && CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getReadNameStatus() == 3
                                && !CacheFactory.obtainRepository(AddictionRepository.class).getAuthTipStatus()) {
                            Q1LogUtils.i(Q1Tag.Q1_REPORT, "显示重新实名认证提示");
                            UIManager.getInstance().show(UserPages.REAL_NAME_RETRY_TIP);
                        }

                        // The role login is reported to the advertiser before the third-party
                        // login params are saved and before the DouYin scheme is handled.
                        reportRoleLogin(paramsMaps);

                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).saveLoginParams(reportExtMaps);

                        // The scheme and intent data held by AppRepository are passed on at role
                        // login, so DouYin link handling waits until a role has logged in.
                        DouYinLinkHelper.handleScheme(CacheFactory.obtainRepository(AppRepository.class).getScheme(), CacheFactory.obtainRepository(AppRepository.class).getIntentData());
                        break;

                    // 反馈，上传日志
                    case "feedback":
                        // For feedback, the ext map, not the params map, is handed to the APM log
                        // uploader.
                        Q1ApmHelper.uploadLogFile(result.getReportExtMaps());
                        break;
                }
            }

        });
    }

    /**
     * Listens for a RequestParams, refreshes the session, and on success re-sends that request
     * with its own url, loading flag, params and callback. On failure it falls back to
     * UserManagerUseCase.login(), and the request's callback is not called on that path.
     */
    private void observeSessionRefresh() {
        // 刷新session token
        LiveDataBus.get().with(BusForeverConstant.User.doRefreshSession, RequestParams.class).observeForever(new Observer<RequestParams>() {
            @Override
            public void onChanged(RequestParams request) {
                CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(false, new LoginResultCallback() {

                    @Override
                    public void onLoginSuccess(LoginEntity loginEntity) {
                        // Method matching is exact and lowercase. A null request, an empty method,
                        // "GET" or any other verb causes no resend.
                        if (request != null && !TextUtils.isEmpty(request.getMethod())) {
                            switch (request.getMethod()) {
                                case "get":
                                    UserApi.getInstance().getJsonWithHeaders(request.getUrl(), request.isShowLoading(), request.getParams(), request.getCallback());
                                    break;
                                case "post":
                                    UserApi.getInstance().postJsonWithHeaders(request.getUrl(), request.isShowLoading(), request.getParams(), request.getCallback());
                                    break;
                                case "patch":
                                    UserApi.getInstance().patchJsonWithHeaders(request.getUrl(), request.isShowLoading(), request.getParams(), request.getCallback());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                    }
                });
            }
        });
    }

    /**
     * 将角色登录信息上报给广告SDK<br/>
     * @param paramsMaps 游戏上报的角色参数
     */
    private void reportRoleLogin(HashMap<String, Object> paramsMaps) {
        // Builds AdParams with the same String-only rule as the create case. Values of any other
        // type are left unset.
        Object gameRoleId = paramsMaps.get(ActionConstants.ACTOR_ID);
        Object userId = paramsMaps.get(ActionConstants.USER);
        Object actorLoginTime = paramsMaps.get(ActionConstants.LOGIN_TIME);

        AdParams adParams = new AdParams();
        if (gameRoleId instanceof String) {
            adParams.roleId = (String) gameRoleId;
        }
        if (userId instanceof String) {
            adParams.userId = (String) userId;
        }

        // The login time must be a non-empty String. It is parsed with 0 as the fallback argument,
        // so "1200" becomes 1200, while a Long value is skipped entirely.
        if (actorLoginTime instanceof String) {
            String actorLoginTimeStr = (String) actorLoginTime;
            if (!TextUtils.isEmpty(actorLoginTimeStr)) {
                adParams.gameRoleLastLoginTime = ParseUtils.stringToInt(actorLoginTimeStr, 0);
            }
        }

        Advertiser.getInstance().roleLogin(adParams);
    }

    /**
     * Runs the switch on the MAIN pool. type must be non-null, because switching on a null enum
     * throws NullPointerException inside the Runnable.
     */
    private void dispatchRegulatoryView(Q1PlatformEnum.RegulatoryType type) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case SHOW_SDK_AGE_VIEW:
                        PopBizUtils.showAge();
                        break;
                    case HIDE_SDK_AGE_VIEW:
                        PopBizUtils.hideAge();
                        break;
                    case SHOW_SDK_LOGOFF_VIEW:
                        PopBizUtils.showLogoff();
                        break;
                    case HIDE_SDK_LOGOFF_VIEW:
                        PopBizUtils.hideLogoff();
                        break;
                    case SHOW_SDK_AGREEMENT_VIEW:
                        PopBizUtils.showPrivacy();
                        break;
                    case HIDE_SDK_AGREEMENT_VIEW:
                        PopBizUtils.hidePrivacy();
                        break;
                    case SHOW_AGREEMENT_PAGE:
                        // The two page cases open through the Activity held by ContextRepository,
                        // so an Activity must be registered there when the event arrives.
                        RegulationBizUtil.clickPrivacy(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                        break;
                    case SHOW_LOGOFF_PAGE:
                        RegulationBizUtil.clickCloseAccount(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                        break;
                    default:
                        // Any other enum constant is only logged, under the JS bridge tag, and no
                        // view changes.
                        Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "Q1PlatformSDK.showRegulatoryView() 接入异常，typeEnum类型未知");
                }
            }
        });
    }

    /**
     * Registers every observer group. The privacy group also calls AccountRepository.init
     * immediately while it is being registered.
     */
    @Override
    public void onInit() {
        observeUserDialogs();
        observePrivacyEvents();
        observeReportEvents();
        observeSessionRefresh();

        // 微信授权回调
        LiveDataBus.get().with(BusForeverConstant.User.doWXHandleIntent, WXEntryActivity.class).observeForever(new Observer<WXEntryActivity>() {
            @Override
            public void onChanged(WXEntryActivity result) {
                // The WXEntryActivity posted on the bus is passed unchanged to WeChatAuthManager,
                // which reads the entry intent from it.
                CacheFactory.obtainUseCase(WeChatAuthManager.class).handleEntryIntent(result);
            }
        });
        // Bridges an H5 refresh request to SessionUseCase. The posted InnerCallback must be
        // non-null, since both outcomes call it without a check.
        LiveDataBus.get().with(CommonBusConstant.H5WebShare.refreshSession, InnerCallback.class).observeForever(new Observer<InnerCallback>() {

            @Override
            public void onChanged(InnerCallback callback) {
                CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(false, new LoginResultCallback() {
                    @Override
                    public void onLoginSuccess(LoginEntity loginEntity) {
                        // On success the callback receives the LoginEntity with a fixed message;
                        // on failure the code and message are passed through unchanged.
                        callback.onSuccess(loginEntity, "刷新成功");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure(code, message);
                    }
                });
            }
        });
    }


}
