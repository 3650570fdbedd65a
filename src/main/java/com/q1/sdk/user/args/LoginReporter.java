/*
 * Reports login and registration outcomes. Failures go through reportLoginFailure and
 * trackRegisterLoginError. Successes go through handleLoginSuccess, which calls the private
 * reportRegister and reportLoginSuccess helpers in a fixed order. User data is read from the
 * UserRepository and LoginRepository caches. Events go out through Q1Logger builders, and user
 * properties go through ReportManager's thinkingAttributesBuilder chains, which end in login,
 * userSet, userSetOnce or userAdd. Two stored counters, report_login_fail_num and
 * report_login_success_num, are read and incremented through ReportSpUtils.
 */
package com.q1.sdk.user.args;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.Advertiser;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.utils.ReportSpUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * Static reporting helpers for login and register outcomes. Each method first passes its arguments
 * to PatchProxy through changeQuickRedirect. When the result is supported, the method's own body is
 * skipped.
 */
public class LoginReporter {
    /**
     * Static and shared by every method in the class; each PatchProxy call receives this one
     * value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册，登录失败时的事件上报
     */
    public static void reportLoginFailure() {
        // If a patch handles the call, neither the stored count nor the user property changes.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2790, new Class[]{}, Void.TYPE).isSupported)
            return;

        // For example, a stored 3 is saved back as 4; the count itself is never sent, only the
        // fixed increment below.
        int loginFailureCount = ReportSpUtils.getLoginNum("report_login_fail_num");
        loginFailureCount++;
        ReportSpUtils.saveLoginNum("report_login_fail_num", loginFailureCount);
        // The stored count is bumped locally, and the additive user property is raised by one per
        // failure, so the backend total tracks the number of failures.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd(ReportConstants.TOTAL_LOGIN_FAIL, 1)
                .addThinking(ReportTarget.THINKING_SDK)
                .userAdd();
    }

    /**
     * 发起注册、登录失败上报
     *
     * @param msg       错误信息
     * @param code      错误码
     * @param loginType 登录类型
     */
    public static void trackRegisterLoginError(String msg, int code, int loginType) {
        // The int arguments are boxed for the Object array, while the Class array keeps
        // Integer.TYPE so it matches the primitive signature.
        if (PatchProxy.proxy(new Object[]{msg, new Integer(code), new Integer(loginType)}, null, changeQuickRedirect, true, 2787, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        Q1LogUtils.i(Q1Tag.Q1_REPORT, "Report.trackRegisterLoginError() " + "\u6ce8\u518c\u3001\u767b\u5f55\u5931\u8d25\u4e8b\u4ef6\u4e0a\u62a5:" + msg);
        // 转换为上报用的登录类型
        switch (loginType) {
            case 5:
            case 6:
                loginType = 2;
                break;
            case 7:
                loginType = 6;
                break;
            case 8:
                loginType = 7;
                break;
        }
        // One registerLoginError event carries msg, code and the converted loginType to BC_USER
        // and both THINKING targets.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("registerLoginError")
                .ext("message", msg)
                .ext("errorCode", code)
                .ext("loginType", loginType)
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();
    }

    /**
     * 登录成功后的数据上报逻辑
     *
     * @param isChildRegister 注册时作为 RANDOM_ACCOUNT 上报
     * @param rewardStatus    未使用
     */
    public static void handleLoginSuccess(boolean isChildRegister, boolean rewardStatus) {
        // The boolean arguments reach PatchProxy as Byte 1 or 0, while the Class array declares
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(isChildRegister ? (byte) 1 : (byte) 0), new Byte(rewardStatus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2788, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;

        // userInfo is used below without a null check, so this method expects a user to be cached
        // already.
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // The user id is bound through login() before any event below is tracked.
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "handleLoginSucLogic");
        // 关联当前sdk数据到thinking
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setLoginData(userInfo.getUserId())
                .addThinking(ReportTarget.THINKING_SDK)
                .login();

        // 登录成功-> 上报事件_登录成功，
        Map<String, Object> loginSucParams = new HashMap<>();
        // When MatcherUtils.isNumber11 accepts the user name, ACCOUNT carries
        // StringUtil.getStarMobile's result instead; any other name is sent unchanged.
        String userName = userInfo.getUserName();
        if (MatcherUtils.isNumber11(userName)) {
            userName = StringUtil.getStarMobile(userName);
        }

        // This one map feeds both the register event and the login event, so keys added in the
        // register branch also appear in the later login-success event.
        loginSucParams.put(ReportConstants.IS_NEW_USER, userInfo.isNewUser());
        loginSucParams.put(ReportConstants.USERID, userInfo.getUserId());
        loginSucParams.put(ReportConstants.ACCOUNT, userName);
        loginSucParams.put(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis());
        loginSucParams.put(ReportConstants.LOGIN_TYPE, CacheFactory.obtainRepository(LoginRepository.class).getLoginType());
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "reportLoginSuc isNewUser: " + userInfo.isNewUser());
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "reportLoginSuc isRegister: " + userInfo.isRegister());
        // Either branch informs Advertiser once. New or registering users reach register through
        // reportRegister, and all other users reach login, never both in one call.
        if (userInfo.isNewUser() || userInfo.isRegister()) {
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "reportLoginSuc 执行新用户上报回传");
            // 如果是新用户注册，需要单独上报注册、角色统计等信息
            reportRegister(userInfo);
            // REGISTER_TYPE is the same LoginRepository value already stored under LOGIN_TYPE.
            loginSucParams.put(ReportConstants.REGISTER_TYPE, CacheFactory.obtainRepository(LoginRepository.class).getLoginType());
            // isChildRegister is sent only here, so it is reported only on the register path.
            loginSucParams.put(ReportConstants.RANDOM_ACCOUNT, isChildRegister);
            // The register-success event is tracked before the login-success event that follows
            // the branch.
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                    .action(ReportConstants.Q1_USER_REGISTER_SUC)
                    .params(loginSucParams)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();

            // Registration time and account id go through the set-once path, unlike the plain
            // userSet calls in reportLoginSuccess.
            ReportManager.getInstance().thinkingAttributesBuilder()
                    .setUserSetOnce(ReportConstants.REGISTER_TIME, System.currentTimeMillis())
                    .setUserSetOnce(ReportConstants.ACCOUNT_ID, userInfo.getUserId())
                    .addThinking(ReportTarget.THINKING_SDK)
                    .userSetOnce();
        } else {
            // Only returning users reach this point; the ad login carries loginResult true and the
            // user id.
            AdParams adParams = new AdParams();
            adParams.loginResult = true;
            adParams.userId = userInfo.getUserId();
            Advertiser.getInstance().login(adParams);
        }

        // Tracked on both paths, with LAST_LOGIN_TIME taken once when the map was filled.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action(ReportConstants.Q1_USER_LOGIN_SUC)
                .params(loginSucParams)
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();

        // Sent on every successful login; the value "Android" goes through the set-once path.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnce(ReportConstants.FIRST_USER_FROM, "Android")
                .addThinking(ReportTarget.THINKING_SDK)
                .userSetOnce();

        // 上报登录注册成功后所需数据
        reportLoginSuccess(userInfo);
    }

    /**
     * 用户注册成功后的数据上报, 可能是游客/用户注册
     */
    private static void reportRegister(UserInfo userInfo) {
        // A supported patch skips clearing the role data as well as both register reports.
        if (PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 2791, new Class[]{UserInfo.class}, Void.TYPE).isSupported)
            return;

        GameDataManager.getInstance().clearRoleData(); // 清除角色数据

        // The sdkRegister event carries no parameters and goes only to BC_USER and THINKING_SDK.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("sdkRegister")
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
        // 广告回传注册成功映射
        AdParams adParams = new AdParams();
        adParams.registerResult = true;
        adParams.userId = userInfo.getUserId();
        Advertiser.getInstance().register(adParams);
    }

    /**
     * 登录成功后上报信息
     */
    private static void reportLoginSuccess(UserInfo userInfo) {
        // The success counter is read, incremented, saved and re-read; the re-read total is the
        // user-add value.
        if (PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 2789, new Class[]{UserInfo.class}, Void.TYPE).isSupported)
            return;

        // 登录成功累计
        int loginSucCount = ReportSpUtils.getLoginNum("report_login_success_num");
        loginSucCount++;
        ReportSpUtils.saveLoginNum("report_login_success_num", loginSucCount);
        // Worked example: a stored 4 is saved as 5, and the re-read 5 is passed to setUserAdd. The
        // same builder then issues userSet, userSetOnce and userAdd in that order.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd(ReportConstants.TOTAL_LOGIN_SUCCESS, ReportSpUtils.getLoginNum("report_login_success_num"))
                .setUserSet(ReportConstants.REAL_NAME_STATUS, userInfo.getReadNameStatus())
                .setUserSet(ReportConstants.NONEKID, userInfo.getNoneKid())
                .setUserSet(ReportConstants.IS_VISITOR, userInfo.isVisitor())
                .setUserSet(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis())
                .setUserSetOnce(ReportConstants.FIRST_LOGIN_TIME, System.currentTimeMillis())
                .addThinking(ReportTarget.THINKING_SDK)
                .userSet()
                .userSetOnce()
                .userAdd();
    }
}
