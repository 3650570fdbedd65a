/*
 * Implements the IUser plugin interface by routing account actions from the game into the user
 * module's use cases, repositories and pages. Each method first offers the call to an installed
 * patch and skips its own body when the patch handles it. Status getters read the cached UserInfo
 * from UserRepository. Logout and login also require ConfigUseCase.checkInited() and return
 * silently otherwise. Login, account switch and visitor upgrade do their tracking on the calling
 * thread, then post the UI work to the MAIN thread pool, so that work happens after the method has
 * returned.
 */
package com.q1.sdk.user;

import android.app.Activity;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventFromTypeEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import com.q1.sdk.plugin.callback.login.Q1LoginCallbackImpl;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.pop.strategy.AgeStrategySign;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * description :对接代码 用户管理中心库 对接插件
 */
public class Q1User implements IUser {
    // Hot-patch hook; when a patch handles a call, the original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getPluginType() {
        // A fixed value of 1, independent of any state.
        return 1;
    }

    @Override
    public boolean isSupport(String ability) {
        // Answers false for every ability string, including null.
        return false;
    }

    public Q1User() {
        // The login callback is registered with the login service during construction, so it is in
        // place before any login call on this instance.
        ServiceFactory.getLoginService().registerLoginCallback(new Q1LoginCallbackImpl());
    }

    @Override
    public int getRealNameStatus() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Integer.TYPE);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        // Reads the cached UserInfo on every call, so the result follows the latest stored user
        // without any refresh here.
        return CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getReadNameStatus();
    }

    @Override
    public boolean isVisitor() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32, new Class[0], Boolean.TYPE);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        return CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isVisitor();
    }

    @Override
    public int getIdAuth() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Integer.TYPE);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        // Returns the same getNoneKid() value that showAddictionTip compares with 2.
        return CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getNoneKid();
    }


    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Before init completes, logout does nothing: no log, no use case call.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).checkInited()) {
            return;
        }

        CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();

    }

    @Override
    public void logout(LogoutType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 26, new Class[]{LogoutType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).checkInited()) {
            return;
        }

        // The type is handed to UserManagerUseCase unchanged; this method does not filter out
        // null.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).logoutWithType(type);
    }

    @Override
    public void switchAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The trace is started with from_game_switch and the call event is tracked on the calling
        // thread, before the switch itself is queued to MAIN. There is no init check on this path.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).startGameLoginTrace(EventFromTypeEnum.from_game_switch);

        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_LOGIN)
                .action("q1_call_switch_account")
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();

        // Everything below runs later on the MAIN pool. The anonymous Runnable has its own patch
        // hook field, so it can be patched separately from switchAccount.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The anti-spoofing prompt is shown first, as in login, before the privacy flag is
                // cleared.
                PopBizUtils.showAntiSpoofing();
                SDKLogUtils.i("[PluginManager] " + "switchAccount() " + "调用");
                // The privacy flag is cleared before switchAccount starts, so the flow it starts
                // sees it as unchecked.
                CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);

                CacheFactory.obtainUseCase(UserManagerUseCase.class).switchAccount();

            }
        });

    }


    @Override
    public void showProtocol() {
    }


    @Override
    public void authentication() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the authentication page marked as requested by the game; register opens its page
        // with no source given.
        UIManager.getInstance().show(UserPages.AUTHENTICATION, PageFrom.PAGE_FROM_GAME);
    }

    @Override
    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UIManager.getInstance().show(UserPages.REGISTER);
    }

    @Override
    public void visitorUpgrade() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The visitor check runs when the Runnable executes, not when this method is called, so an
        // account that stops being a visitor in between sees no page.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Non-visitor accounts get no page and no notice.
                if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isVisitor()) {
                    UIManager.getInstance().show(UserPages.VISITOR_UPGRADE, PageFrom.PAGE_FROM_GAME);
                }
            }
        });
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void showRedPacket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only asks the red packet service to refresh; this method opens no page.
        ServiceFactory.getRedPacketService().refresh();
    }

    @Override
    public void showAddictionTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is read alongside the user info so that the null case can show its tip on
        // the current activity.
        UserInfo info = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // With no cached user info, a tip taken from the string resource is shown and the dialog
        // is skipped.
        if (info == null) {
            Q1ToastUtils.showTips(activity, ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1Logger.d("showAddictionTip 实名状态是2：未成年时,则需展示dialog,当前账号的 NoneKid = " + info.getNoneKid());
        // Both conditions must hold. getNoneKid() returning 2 with isBanShu() true shows the
        // dialog; a value of 1, or isBanShu() false, shows nothing.
        if (info.getNoneKid() == 2 && Q1MetaUtils.isBanShu()) {
            UIManager.getInstance().show(UserPages.ADDICTION_DIALOG);
        }
    }


    @Override
    public void postGiftCode(String giftCode) {

    }


    @Override
    public void login(final Activity activity, final IBaseLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 24, new Class[]{Activity.class, IBaseLoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("[PluginManager] " + "login() " + "用户登录 Q1User");

        // Before init, login returns without tracking the call event or starting the trace.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).checkInited()) {
            return;
        }

        // The call event is tracked and the trace started on the caller's thread, so both are
        // recorded before the queued login work runs.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_LOGIN)
                .action(ReportConstants.Q1_CALL_LOGIN)
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();

        CacheFactory.obtainUseCase(ReportTraceUseCase.class).startGameLoginTrace(EventFromTypeEnum.from_game_login);

        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On MAIN, the steps run in this order: anti-spoofing prompt, age prompt,
                // LoginRepository.onStart(), then the login use case with FROM_GAME as its only
                // source.
                PopBizUtils.showAntiSpoofing();
                AgeStrategySign ageStrategySign = new AgeStrategySign();

                ageStrategySign.showAge();
                CacheFactory.obtainRepository(LoginRepository.class).onStart();
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login(new SourceType[]{SourceType.FROM_GAME});

            }
        });

    }

    @Override
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Finishes the current activity, then System.exit(0) ends the process, so nothing after
        // this line runs.
        CacheFactory.obtainRepository(ContextRepository.class).getActivity().finish();
        System.exit(0);
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates straight to LoginFlow, with no init check and no thread switch.
        CacheFactory.obtainUseCase(LoginFlow.class).showUserCenter();
    }


}
