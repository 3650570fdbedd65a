/*
 * Static entry points route game-side analytics calls to report targets. trackPresetEvent resolves
 * a string to a PresetEvent, validates and saves builder data through checkParamValid, and sends a
 * generic event to the targets picked by getReportTarget. It then dispatches to a per-event
 * handler that sends an extra THINKING_GAME action and updates user properties through
 * ReportManager's thinkingAttributesBuilder. handleThinkingProperties maps a profile-type string
 * to property writes or queries. Handlers share gameThinkingId, set by loginInternal, and the role
 * name, level and VIP level kept in GameDataManager, which rename and level-up handlers read as
 * the old value before overwriting.
 */
package com.q1.sdk.common.report.export;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.Q1PlatformEnum;
import com.q1.sdk.ReportBuilder;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GameReportApi {

    /**
     * Every method checks this first. When PatchProxy reports supported, its result is
     * returned and the method body is skipped. Each method passes its own id plus its parameter
     * and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is written only by loginInternal, so getThinkingAccountId in
     * handleThinkingProperties returns "" until a role login or role creation has gone through
     * trackPresetEvent; trackRoleLogout does not reset it.
     */
    private static String gameThinkingId = "";

    /**
     * Preset events whose generic track goes to BC_START instead of BC_USER as the second target.
     */
    private static final List<Q1PlatformEnum.PresetEvent> PresetStartEvent = Arrays.asList(
            Q1PlatformEnum.PresetEvent.trackUpdateBegin, Q1PlatformEnum.PresetEvent.trackUpdateEnd, Q1PlatformEnum.PresetEvent.trackUpdateError);
    /**
     * Preset events for which getReportTarget returns null, so trackPresetEvent skips the generic
     * track and only the per-event handler runs.
     */
    private static final List<Q1PlatformEnum.PresetEvent> PresetThinkingEvent = Arrays.asList(
            Q1PlatformEnum.PresetEvent.trackVipLevelUp, Q1PlatformEnum.PresetEvent.updateName, Q1PlatformEnum.PresetEvent.updateTotalRevenue);
    /**
     * Preset events that require a ReportBuilder; checkParamValid rejects a null builder for these
     * and saves the builder to GameDataManager for them.
     */
    private static final List<Q1PlatformEnum.PresetEvent> SAVE_FILTER_TYPE = Arrays.asList(
            Q1PlatformEnum.PresetEvent.trackSelectServer, Q1PlatformEnum.PresetEvent.trackRoleLogin,
            Q1PlatformEnum.PresetEvent.trackCreateRole, Q1PlatformEnum.PresetEvent.trackLevelUp);

    /**
     * Returns false only when the event is in SAVE_FILTER_TYPE and the builder is null; missing
     * fields just raise a developer exception, and the builder is still saved and true is
     * returned. Events outside the list pass unchecked, even with a null builder. Example:
     * trackLevelUp with serverId 0 reports PARAM_ERROR, saves the builder, and returns true.
     */
    private static boolean checkParamValid(Q1PlatformEnum.PresetEvent event, ReportBuilder reportBuilder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event, reportBuilder}, null, changeQuickRedirect, true, 993, new Class[]{Q1PlatformEnum.PresetEvent.class, ReportBuilder.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (SAVE_FILTER_TYPE.contains(event)) {
            if (reportBuilder == null) {
                Q1ExceptionManager.getInstance().getExceptionListener()
                        .onGameDevException(GameErrorEnum.PARAM_ERROR,
                                "当前事件：" + event + "需要包含区服、角色信息等信息");
                return false;
            }

            // Server selection happens before a role exists, so only a positive serverId is
            // checked here.
            if (Q1PlatformEnum.PresetEvent.trackSelectServer.equals(event)) {
                if (reportBuilder.serverId <= 0) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(
                            GameErrorEnum.PARAM_ERROR,
                            "当前事件：" + event + "需要包含服务器（没有服务器ID，默认填1）"
                    );
                }
            } else {
                // The other listed events need serverId > 0 and non-empty serverName, roleId and
                // roleName; any one failing reports the same error.
                if (reportBuilder.serverId <= 0 ||
                        TextUtils.isEmpty(reportBuilder.serverName) ||
                        TextUtils.isEmpty(reportBuilder.roleId) ||
                        TextUtils.isEmpty(reportBuilder.roleName)) {
                    Q1ExceptionManager.getInstance().getExceptionListener()
                            .onGameDevException(GameErrorEnum.PARAM_ERROR,
                                    "当前事件：" + event + "需要包含区服、角色信息等信息");
                }
            }
            // When reached from trackPresetEvent, this save runs before the event's handler, so
            // handlers that read GameDataManager see state after the save.
            GameDataManager.getInstance().save(reportBuilder);
        }
        return true;
    }

    /**
     * Linear scan matching the enum's event string field, not its constant name; returns null when
     * nothing matches, including for a null argument, since equals(null) is false.
     */
    private static Q1PlatformEnum.PresetEvent getPresetEvent(String event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 990, new Class[]{String.class}, Q1PlatformEnum.PresetEvent.class);
        if (patchResult.isSupported) {
            return (Q1PlatformEnum.PresetEvent) patchResult.result;
        }
        Q1PlatformEnum.PresetEvent[] presetEvents = Q1PlatformEnum.PresetEvent.values();
        for (Q1PlatformEnum.PresetEvent presetEvent : presetEvents) {
            if (presetEvent.event.equals(event)) {
                return presetEvent;
            }
        }
        return null;
    }

    /**
     * Unlike getPresetEvent, this matches on the enum constant's name(), case-sensitively; returns
     * null when no constant matches.
     */
    private static Q1PlatformEnum.ProfileType getProfileType(String type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 991, new Class[]{String.class}, Q1PlatformEnum.ProfileType.class);
        if (patchResult.isSupported) {
            return (Q1PlatformEnum.ProfileType) patchResult.result;
        }
        Q1PlatformEnum.ProfileType[] profileTypeArr = Q1PlatformEnum.ProfileType.values();
        for (Q1PlatformEnum.ProfileType profileType : profileTypeArr) {
            if (profileType.name().equals(type)) {
                return profileType;
            }
        }
        return null;
    }

    /**
     * Returns null for PresetThinkingEvent members; otherwise returns a new two-element array with
     * THINKING_SDK first. For example, trackUpdateBegin gives {THINKING_SDK, BC_START}, and
     * trackRoleLogin gives {THINKING_SDK, BC_USER}.
     */
    private static ReportTarget[] getReportTarget(Q1PlatformEnum.PresetEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 992, new Class[]{Q1PlatformEnum.PresetEvent.class}, ReportTarget[].class);
        if (patchResult.isSupported) {
            return (ReportTarget[]) patchResult.result;
        }
        if (PresetThinkingEvent.contains(event)) {
            return null;
        }
        ReportTarget[] targets = new ReportTarget[2];
        targets[0] = ReportTarget.THINKING_SDK;
        if (PresetStartEvent.contains(event)) {
            targets[1] = ReportTarget.BC_START;
        } else {
            targets[1] = ReportTarget.BC_USER;
        }
        return targets;
    }

    /**
     * Supplies the log tag used for this class's Q1LogUtils output.
     */
    private static Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 982, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1ReportObject.getTag();
    }

    /**
     * Returns "" for every write or clear type and for unknown types; only getPresetProperties,
     * getThinkingAccountId and getThinkingDistinctId fill the result. json is ignored by the clear
     * and query branches. Every operation targets THINKING_GAME.
     */
    public static String handleThinkingProperties(String type, String json) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type, json}, null, changeQuickRedirect, true, 980, new Class[]{String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1PlatformEnum.ProfileType profileType = getProfileType(type);
        String result = "";
        // An unmatched type string is reported as an SDK unknown exception and ends the call with
        // "".
        if (profileType == null) {
            Q1ExceptionManager.getInstance().getExceptionListener()
                    .onSdkUnknownException(UnknownEnum.ReportModule.Thinking, "未知上报属性type：" + type);
            return result;
        }
        switch (profileType) {
            case setProfileSet:
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserSetJson(json)
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userSet();
                break;
            case setProfileIncrement:
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserAddJson(json)
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userAdd();
                break;
            case setSuperProperties:
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setSetSuperPropertiesJson(json)
                        .addThinking(ReportTarget.THINKING_GAME)
                        .setSuperProperties();
                break;
            case setClearSuperProperties:
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .addThinking(ReportTarget.THINKING_GAME)
                        .clearSuperProperties();
                break;
            case setProfileSetOnce:
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserSetOnceJson(json)
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userSetOnce();
                break;
            case getPresetProperties:
                result = ReportManager.getInstance().thinkingAttributesBuilder()
                        .addThinking(ReportTarget.THINKING_GAME)
                        .getThinkingPresetProperties();
                break;
            case getThinkingAccountId:
                // Answered from the cached field rather than through the builder, so it mirrors
                // the last loginInternal call, or "" before any.
                result = GameReportApi.gameThinkingId;
                break;
            case getThinkingDistinctId:
                result = ReportManager.getInstance().thinkingAttributesBuilder()
                        .addThinking(ReportTarget.THINKING_GAME)
                        .getThinkingDistinctId();

                break;
            // Reached only by ProfileType constants not listed above; it reports the same
            // unknown-type exception as the null case.
            default:
                Q1ExceptionManager.getInstance().getExceptionListener()
                        .onSdkUnknownException(UnknownEnum.ReportModule.Thinking, "未知上报属性type：" + type);
                break;
        }
        return result;
    }

    /**
     * With an empty loginId, it builds a default id as appId, then "_100_", then the roleId stored
     * in GameDataManager; for example, appId "123" and roleId "9" give "123_100_9". It caches the
     * id in gameThinkingId and sends a login for THINKING_GAME.
     */
    private static void loginInternal(String loginId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginId}, null, changeQuickRedirect, true, 989, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(loginId)) {
            // The default depends on GameDataManager already holding the role, which
            // checkParamValid saves before the create-role and role-login handlers run.
            gameThinkingId = Q1MetaUtils.appId() + "_" + 100 + "_" + GameDataManager.getInstance().getRoleId();
        } else {
            gameThinkingId = loginId;
        }
        Q1LogUtils.d(getTag(), "loginInternal:" + gameThinkingId);
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setLoginData(gameThinkingId)
                .addThinking(ReportTarget.THINKING_GAME)
                .login();
    }

    /**
     * Calls loginInternal before sending the create_role action and property writes, so those
     * calls follow the login. A null builder is only logged, because checkParamValid has already
     * reported it when reached through trackPresetEvent.
     */
    private static void trackCreateRole(ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, null, changeQuickRedirect, true, 987, new Class[]{ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (builder == null) {
            Q1LogUtils.e(getTag(), "trackCreateRole reportBuilder为空");
            return;
        }
        loginInternal(builder.loginId);
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("create_role")
                .params("create_time", TimeUtils.currentTime())
                .target(ReportTarget.THINKING_GAME)
                .track();
        // userSetOnce sends the first_* values and userAdd adds totalRevenue to total_pay. An
        // empty pid or gameUserId yields 0 directly, and an unparseable pid, roleId or gameUserId
        // falls back to 0 through the ParseUtils defaults. first_area_id is fixed at 100, matching
        // the area in loginInternal's default id.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd("total_pay", builder.totalRevenue)
                .setUserSetOnce("first_pid", !TextUtils.isEmpty(CacheFactory.obtainRepository(GameConfigRepository.class).getPid()) ? ParseUtils.stringToInt(CacheFactory.obtainRepository(GameConfigRepository.class).getPid(), 0) : 0)
                .setUserSetOnce("first_server_id", builder.serverId)
                .setUserSetOnce("first_server_name", builder.serverName)
                .setUserSetOnce("first_role_id", ParseUtils.stringToLong(builder.roleId, 0L))
                .setUserSetOnce("first_create_time", TimeUtils.currentTime())
                .setUserSetOnce("first_area_id", 100)
                .setUserSetOnce("first_user_id", !TextUtils.isEmpty(builder.gameUserId) ? ParseUtils.stringToLong(builder.gameUserId, 0L) : 0L)
                .setUserSetOnce("first_user", UserData.getInstance().getUserIdOrEmpty())
                .setUserSetOnce("first_game_id", Q1Utils.getAppId())
                .setUserSetOnce("first_radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid())
                .setUserSetOnce("first_rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSetOnce()
                .userAdd();
    }

    /**
     * Reads the previous level from GameDataManager, reports old and new levels, sets
     * latest_level, and only then stores the new level, so the next call's old_level is this
     * call's roleLevel.
     */
    private static void trackLevelUp(ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, null, changeQuickRedirect, true, 984, new Class[]{ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (builder == null) {
            Q1LogUtils.e(getTag(), "trackLevelUp reportBuilder为空");
            return;
        }
        int oldLevel = GameDataManager.getInstance().getRoleLevel();
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("levelup")
                .params("old_level", oldLevel)
                .params("current_level", builder.roleLevel)
                .target(ReportTarget.THINKING_GAME)
                .track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_level", builder.roleLevel)
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
        GameDataManager.getInstance().setRoleLevel(builder.roleLevel);
    }

    /**
     * Public dispatcher for preset events. An empty name reports an error but does not return
     * here; getPresetEvent then yields null, and the second error ends the call. Events missing
     * from the switch, such as trackSelectServer and the update-progress events, get only the
     * generic track.
     */
    public static void trackPresetEvent(String presetEvent, ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{presetEvent, builder}, null, changeQuickRedirect, true, 981, new Class[]{String.class, ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.i(getTag(), "Q1SDK-GameReportApi trackPresetEvent:: " + presetEvent);
        if (TextUtils.isEmpty(presetEvent)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, "上报事件为空");
        }
        Q1PlatformEnum.PresetEvent event = getPresetEvent(presetEvent);
        if (event == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR,
                    presetEvent + "上报自定义事件，请使用自定义上报方法（区分冰川和数数）");
            return;
        }
        if (!checkParamValid(event, builder)) {
            return;
        }
        // A null result means a thinking-only event, so no generic track is sent.
        ReportTarget[] targets = getReportTarget(event);
        // The builder's extra map is passed as ext; with no builder, ext is null.
        HashMap extraMaps = builder == null ? null : builder.extraMaps;
        if (targets != null) {
            Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                    .action(presetEvent)
                    .ext(extraMaps)
                    .target(targets)
                    .track();
        }
        switch (event) {
            case trackRoleLogout:
                trackRoleLogout();
                break;
            case trackCreateRole:
                trackCreateRole(builder);
                break;
            case trackRoleLogin:
                trackRoleLogin(builder);
                break;
            case trackLevelUp:
                trackLevelUp(builder);
                break;
            case trackVipLevelUp:
                trackVipLevelUp(builder);
                break;
            case updateTotalRevenue:
                // updateTotalRevenue is not in SAVE_FILTER_TYPE, so checkParamValid lets a null
                // builder through, and it is caught here instead.
                if (builder == null) {
                    Q1LogUtils.e(getTag(), "updateTotalRevenue reportBuilder为空");
                    return;
                }
                // Only increments total_pay; unlike trackCreateRole, no separate action is sent.
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserAdd("total_pay", builder.totalRevenue)
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userAdd();
                break;
            case updateName:
                updateName(builder);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the account through loginInternal first, then sends a login action and overwrites the
     * latest_* user properties, including the current time and the device UUID from
     * DeviceRepository.
     */
    private static void trackRoleLogin(ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, null, changeQuickRedirect, true, 986, new Class[]{ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (builder == null) {
            Q1LogUtils.e(getTag(), "trackRoleLogin reportBuilder为空");
            return;
        }
        loginInternal(builder.loginId);
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("login")
                .target(ReportTarget.THINKING_GAME)
                .track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_role_name", builder.roleName)
                .setUserSet("latest_level", builder.roleLevel)
                .setUserSet("latest_vip_level", builder.vipLevel)
                .setUserSet("latest_login_time", TimeUtils.currentTime())
                .setUserSet("latest_uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid())
                .setUserSet("latest_server_id", builder.serverId)
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
    }

    /**
     * Needs no builder. It sends the logout action before the thinking logout call, and it leaves
     * gameThinkingId untouched.
     */
    private static void trackRoleLogout() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 988, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(ReportConstants.Q1_LOGOUT)
                .target(ReportTarget.THINKING_GAME)
                .track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .addThinking(ReportTarget.THINKING_GAME)
                .logout();
    }

    /**
     * Sends to the same targets that getReportTarget picks for PresetStartEvent members,
     * THINKING_SDK and BC_START.
     */
    public static void trackStartEvent(String action, HashMap<String, Object> params, HashMap<String, Object> ext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, params, ext}, null, changeQuickRedirect, true, 977, new Class[]{String.class, HashMap.class, HashMap.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .params(params)
                .ext(ext)
                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_START)
                .track();
    }

    /**
     * Sends to THINKING_GAME only, the target that the preset handlers use for their extra
     * actions.
     */
    public static void trackThinkingEvent(String action, HashMap<String, Object> params, HashMap<String, Object> ext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, params, ext}, null, changeQuickRedirect, true, 979, new Class[]{String.class, HashMap.class, HashMap.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .params(params)
                .ext(ext)
                .target(ReportTarget.THINKING_GAME)
                .track();
    }

    /**
     * Sends to THINKING_SDK and BC_USER, the same targets as non-start preset events.
     */
    public static void trackUserEvent(String action, HashMap<String, Object> params, HashMap<String, Object> ext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, params, ext}, null, changeQuickRedirect, true, 978, new Class[]{String.class, HashMap.class, HashMap.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .params(params)
                .ext(ext)
                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_USER)
                .track();
    }

    /**
     * Not in SAVE_FILTER_TYPE, so a null builder can arrive and is only logged. It reads the old
     * VIP level before storing the new one, so old_vip_level is the previously stored value.
     */
    private static void trackVipLevelUp(ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, null, changeQuickRedirect, true, 983, new Class[]{ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (builder == null) {
            Q1LogUtils.e(getTag(), "trackVipLevelUp reportBuilder为空");
            return;
        }
        int oldVipLevel = GameDataManager.getInstance().getVipLevel();
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("vip_levelup")
                .params("old_vip_level", oldVipLevel)
                .params("current_vip_level", builder.vipLevel)
                .target(ReportTarget.THINKING_GAME)
                .track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_vip_level", builder.vipLevel)
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
        GameDataManager.getInstance().setVipLevel(builder.vipLevel);
    }

    /**
     * Rename handler: it captures the stored role name before overwriting it, reports the old and
     * new names, and sets latest_role_name. A null builder can pass checkParamValid for this event
     * and is only logged.
     */
    private static void updateName(ReportBuilder builder) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{builder}, null, changeQuickRedirect, true, 985, new Class[]{ReportBuilder.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (builder == null) {
            Q1LogUtils.e(getTag(), "updateName reportBuilder为空");
            return;
        }
        String oldName = GameDataManager.getInstance().getRoleName();
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("update_name")
                .params("old_role_name", oldName)
                .params("new_role_name", builder.roleName)
                .target(ReportTarget.THINKING_GAME)
                .track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_role_name", builder.roleName)
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
        GameDataManager.getInstance().setRoleName(builder.roleName);
    }

}
