/*
 * Turns game role and account events into tracked events and user-property updates for the game
 * analytics target. Role data enters through the createRole and login overloads. These turn
 * numeric ids into strings inside a GameData and pass it to createRole(GameData) or roleLogin.
 * Both cache the data in GameDataManager, set the account id through loginInternal, track an
 * event, then push user properties. levelUp, vipLevelUp and updateName read the cached old value
 * before overwriting it, so old and new values are reported together. The profile and
 * super-property methods pass one key or JSON string to the ReportManager attribute builder.
 */
package com.q1.sdk;

import android.text.TextUtils;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.report.InitConfig;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for game reporting. Every event and user-property call goes to the
 * THINKING_GAME target. Each public method first offers its call to PatchProxy with its own
 * numeric id and parameter types. When the result is supported, the method returns at once, or
 * returns the patched result, and skips its own body. A signature change must keep the Object and
 * Class arrays in step.
 */
public class ReportDataHelper {

    // Hot-patch hook, checked at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ReportDataHelper";

    /**
     * Account id last chosen by loginInternal. It stays empty until a role creation or login has
     * run, and logout does not reset it.
     */
    private static String thinkingId = "";

    public static void clearSuperProperties() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the super properties that registerSuperProperties set through the same builder.
        ReportManager.getInstance().thinkingAttributesBuilder().addThinking(ReportTarget.THINKING_GAME).clearSuperProperties();
    }

    public static void createRole(int serverId, String serverName, int roleId, String roleName, int roleLvl, int vipLvl, int totalRevenue, int userId, String accountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(serverId), serverName, new Integer(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(totalRevenue), new Integer(userId), accountId}, null, changeQuickRedirect, true, 203, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes an empty cpAccountId, so loginInternal later falls back to the generated app-id
        // based account id.
        createRole(serverId, serverName, roleId, roleName, roleLvl, vipLvl, totalRevenue, userId, accountId, "");
    }

    public static void createRole(int serverId, String serverName, int roleId, String roleName, int roleLvl, int vipLvl, int totalRevenue, int userId, String accountId, String cpAccountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(serverId), serverName, new Integer(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(totalRevenue), new Integer(userId), accountId, cpAccountId}, null, changeQuickRedirect, true, 205, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ids are turned into strings with "" + value, so roleId 42 and userId 7 become "42" and
        // "7". cpAccountId becomes the GameData loginId, which decides the account id in
        // loginInternal.
        createRole(GameData.GameDataBuilder.aGameData().serverId(serverId).serverName(serverName).roleId("" + roleId).roleName(roleName).roleLevel(roleLvl).vipLevel(vipLvl).totalRevenue(totalRevenue).gameUserId("" + userId).loginId(cpAccountId).build());
    }

    /**
     * Overload chosen when the caller's roleId is a long. It has its own PatchProxy id and a
     * Long.TYPE slot in the Class array.
     */
    public static void createRole(int serverId, String serverName, long roleId, String roleName, int roleLvl, int vipLvl, int totalRevenue, int userId, String accountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(serverId), serverName, new Long(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(totalRevenue), new Integer(userId), accountId}, null, changeQuickRedirect, true, 204, new Class[]{Integer.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves to the long-roleId ten-argument overload below, again with an empty
        // cpAccountId.
        createRole(serverId, serverName, roleId, roleName, roleLvl, vipLvl, totalRevenue, userId, accountId, "");
    }

    public static void createRole(int serverId, String serverName, long roleId, String roleName, int roleLvl, int vipLvl, int totalRevenue, int userId, String accountId, String cpAccountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(serverId), serverName, new Long(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(totalRevenue), new Integer(userId), accountId, cpAccountId}, null, changeQuickRedirect, true, 206, new Class[]{Integer.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A long roleId such as 9000000000L becomes "9000000000", and createRole(GameData) parses
        // it back with stringToLong for first_role_id.
        createRole(GameData.GameDataBuilder.aGameData().serverId(serverId).serverName(serverName).roleId("" + roleId).roleName(roleName).roleLevel(roleLvl).vipLevel(vipLvl).totalRevenue(totalRevenue).gameUserId("" + userId).loginId(cpAccountId).build());
    }

    public static void createRole(GameData data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 208, new Class[]{GameData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The role is cached first, so later levelUp, vipLevelUp and updateName calls read this
        // role's level, VIP level and name as their old values.
        GameDataManager.getInstance().save(data);
        // The account login is set before the create_role event is tracked and before user
        // properties are sent.
        loginInternal(data);
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("create_role")
                .params("create_time", TimeUtils.currentTime())
                .target(ReportTarget.THINKING_GAME).track();
        ReportManager reportManager = ReportManager.getInstance();
        // total_pay goes through setUserAdd, the same add operation that updateTotalRevenue uses,
        // while every first_* key goes through setUserSetOnce. The builder collects both kinds,
        // and the chain ends by calling userSetOnce() and then userAdd().
        reportManager.thinkingAttributesBuilder()
                .setUserAdd("total_pay", data.getTotalRevenue())
                .setUserSetOnce("first_pid", TextUtils.isEmpty(CacheFactory.obtainRepository(GameConfigRepository.class).getPid()) ? 0 : ParseUtils.stringToInt(CacheFactory.obtainRepository(GameConfigRepository.class).getPid(), 0))
                .setUserSetOnce("first_server_id", data.getServerId())
                .setUserSetOnce("first_server_name", data.getServerName())
                .setUserSetOnce("first_role_id", ParseUtils.stringToLong(data.getRoleId(), 0L))
                .setUserSetOnce("first_create_time", TimeUtils.currentTime())
                .setUserSetOnce("first_area_id", 100)
                .setUserSetOnce("first_user_id", TextUtils.isEmpty(data.getGameUserId()) ? 0L : ParseUtils.stringToLong(data.getGameUserId(), 0L))
                .setUserSetOnce("first_user", UserData.getInstance().getUserIdOrEmpty())
                .setUserSetOnce("first_game_id", Q1Utils.getAppId())
                .setUserSetOnce("first_radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid())
                .setUserSetOnce("first_rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid()).addThinking(ReportTarget.THINKING_GAME).userSetOnce().userAdd();
    }

    public static void createRole(EventParams params) {
        if (PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 207, new Class[]{EventParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Converts the generic event parameters into a GameData, then follows the same path as the
        // GameData overload.
        GameData gameData = GameData.event2GameData(params);
        createRole(gameData);
    }

    public static String getPresetProperties() {
        // This method returns a String, so a supported patch result is cast and returned in place
        // of the builder's value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 227, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ReportManager.getInstance().thinkingAttributesBuilder().addThinking(ReportTarget.THINKING_GAME).getThinkingPresetProperties();
    }

    /**
     * Has no PatchProxy check and makes no builder call. It returns the cached field, which is ""
     * until loginInternal has run.
     */
    public static String getThinkingAccountId() {
        return thinkingId;
    }

    public static String getThinkingDistinctId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 226, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The distinct id comes from the builder, while the account id above is held in this
        // class.
        return ReportManager.getInstance().thinkingAttributesBuilder().addThinking(ReportTarget.THINKING_GAME).getThinkingDistinctId();
    }

    @Deprecated
    public static void init(String appName, String channel) {
        // Both arguments are dropped and the list overload is called with an empty list, so both
        // deprecated entry points end in the same error report.
        init(new ArrayList());
    }

    @Deprecated
    public static void init(List<InitConfig> configs) {
        // Performs no initialization and does not read configs. It only reports a message through
        // Q1SDKExceptionManager under Q1_OTHER, pointing callers to the manifest keys
        // Q1_THINKING_APPID and Q1_THINKING_URL.
        Q1SDKExceptionManager.getInstance().onException("请不要在使用这个接口进行初始化，请使用 AndroidManifest 配置Q1_THINKING_APPID和Q1_THINKING_URL", Q1Tag.Q1_OTHER);
    }

    public static void levelUp(int newRoleLvl) {
        if (PatchProxy.proxy(new Object[]{new Integer(newRoleLvl)}, null, changeQuickRedirect, true, 213, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The old level must be read before setRoleLevel at the end. For example, cached level 5
        // and levelUp(6) give old_level 5, current_level 6 and latest_level 6, and the cache
        // becomes 6.
        int roleLevel = GameDataManager.getInstance().getRoleLevel();
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("levelup")
                .params("old_level", Integer.valueOf(roleLevel))
                .params("current_level", Integer.valueOf(newRoleLvl))
                .target(ReportTarget.THINKING_GAME).track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_level", newRoleLvl)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
        // Updating the cache last keeps the next levelUp reporting this level as its old_level.
        GameDataManager.getInstance().setRoleLevel(newRoleLvl);
    }

    public static void login(int userId, int roleId, String roleName, int roleLvl, int vipLvl, int serverId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(serverId)}, null, changeQuickRedirect, true, 196, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Empty cpAccountId, so the account id is generated from the app id and role id.
        login(userId, roleId, roleName, roleLvl, vipLvl, serverId, "");
    }

    public static void login(int userId, int roleId, String roleName, int roleLvl, int vipLvl, int serverId, String cpAccountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(serverId), cpAccountId}, null, changeQuickRedirect, true, 198, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike createRole, this path sets no serverName or totalRevenue, so those GameData
        // fields keep the builder defaults.
        roleLogin(GameData.GameDataBuilder.aGameData().serverId(serverId).roleId("" + roleId).roleName(roleName).roleLevel(roleLvl).vipLevel(vipLvl).gameUserId("" + userId).loginId(cpAccountId).build());
    }

    /**
     * Long-roleId variant. It has its own PatchProxy id and a Long.TYPE entry at the roleId
     * position.
     */
    public static void login(int userId, long roleId, String roleName, int roleLvl, int vipLvl, int serverId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Long(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(serverId)}, null, changeQuickRedirect, true, 197, new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        login(userId, roleId, roleName, roleLvl, vipLvl, serverId, "");
    }

    public static void login(int userId, long roleId, String roleName, int roleLvl, int vipLvl, int serverId, String cpAccountId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Long(roleId), roleName, new Integer(roleLvl), new Integer(vipLvl), new Integer(serverId), cpAccountId}, null, changeQuickRedirect, true, 199, new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // "" + roleId keeps the full long value in the string role id, for example "9000000000".
        roleLogin(GameData.GameDataBuilder.aGameData().serverId(serverId).roleId("" + roleId).roleName(roleName).roleLevel(roleLvl).vipLevel(vipLvl).gameUserId("" + userId).loginId(cpAccountId).build());
    }

    public static void login(EventParams params) {
        if (PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 200, new Class[]{EventParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Converts event parameters with the same helper that createRole(EventParams) uses, then
        // takes the roleLogin path.
        GameData gameData = GameData.event2GameData(params);
        roleLogin(gameData);
    }

    /**
     * Shared by createRole(GameData) and roleLogin, each of which calls it after caching the data
     * and before tracking its own event.
     */
    private static void loginInternal(GameData data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 202, new Class[]{GameData.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty. Then the id is built as app id +
        // "_100_" + role id, so app id 1001 with role "42" gives "1001_100_42". Any non-empty
        // loginId is used as it is.
        if (TextUtils.isEmpty(data.getLoginId())) {
            thinkingId = Q1MetaUtils.appId() + "_100_" + data.getRoleId();
        } else {
            thinkingId = data.getLoginId();
        }
        Q1LogUtils.d(Q1Tag.Q1_REPORT, "loginInternal:" + thinkingId);
        // The chosen id is kept in thinkingId and also passed to the builder's login, so
        // getThinkingAccountId returns what was last sent here.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setLoginData(thinkingId)
                .addThinking(ReportTarget.THINKING_GAME).login();
    }

    public static void logout() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The logout event is tracked before the builder's logout call.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(ReportConstants.Q1_LOGOUT)
                .target(ReportTarget.THINKING_GAME).track();
        // Only the builder logs out. thinkingId keeps its last value.
        ReportManager.getInstance().thinkingAttributesBuilder().addThinking(ReportTarget.THINKING_GAME).logout();
    }

    public static void profileAppend(String key, String items) {
    }

    public static void profileIncrement(String key, long integer) {
        if (PatchProxy.proxy(new Object[]{key, new Long(integer)}, null, changeQuickRedirect, true, 215, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value goes through setUserAdd, so it is an add operation on the key, not an
        // overwrite.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd(key, integer)
                .addThinking(ReportTarget.THINKING_GAME).userAdd();
    }

    public static void profileSet(String properties) {
        if (PatchProxy.proxy(new Object[]{properties}, null, changeQuickRedirect, true, 220, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes a whole JSON string of properties, which the builder reads through setUserSetJson.
        // All of its keys are sent in one userSet call.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetJson(properties)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void profileSet(String key, double number) {
        if (PatchProxy.proxy(new Object[]{key, new Double(number)}, null, changeQuickRedirect, true, 218, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Double overload. The Class array declares Double.TYPE to match the boxed Double.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(key, number)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void profileSet(String key, long integer) {
        if (PatchProxy.proxy(new Object[]{key, new Long(integer)}, null, changeQuickRedirect, true, 217, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Long overload. Java chooses it for int or long arguments, since no int overload exists.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(key, integer)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void profileSet(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 216, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(key, value)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void profileSet(String key, boolean value) {
        // The boolean is passed to PatchProxy as a Byte of 1 or 0, while the Class array declares
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 219, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(key, value)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void profileSetOnce(String properties) {
        if (PatchProxy.proxy(new Object[]{properties}, null, changeQuickRedirect, true, 221, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // JSON variant of the set-once call. The whole string is handed to setUserSetOnceJson.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnceJson(properties)
                .addThinking(ReportTarget.THINKING_GAME).userSetOnce();
    }

    public static void profileSetOnce(String key, double number) {
        if (PatchProxy.proxy(new Object[]{key, new Double(number)}, null, changeQuickRedirect, true, 225, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Double set-once overload. It mirrors profileSet but ends with userSetOnce.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnce(key, number)
                .addThinking(ReportTarget.THINKING_GAME).userSetOnce();
    }

    public static void profileSetOnce(String key, long integer) {
        if (PatchProxy.proxy(new Object[]{key, new Long(integer)}, null, changeQuickRedirect, true, 223, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnce(key, integer)
                .addThinking(ReportTarget.THINKING_GAME).userSetOnce();
    }

    public static void profileSetOnce(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnce(key, value)
                .addThinking(ReportTarget.THINKING_GAME).userSetOnce();
    }

    public static void profileSetOnce(String key, boolean value) {
        // The boolean is again boxed as a Byte of 1 or 0 for PatchProxy, matching
        // profileSet(String, boolean).
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 224, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetOnce(key, value)
                .addThinking(ReportTarget.THINKING_GAME).userSetOnce();
    }

    public static void registerSuperProperties(String superProperties) {
        if (PatchProxy.proxy(new Object[]{superProperties}, null, changeQuickRedirect, true, 211, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The super properties arrive as one JSON string read by setSetSuperPropertiesJson.
        // clearSuperProperties removes them through the same builder.
        ReportManager.getInstance().thinkingAttributesBuilder().setSetSuperPropertiesJson(superProperties).addThinking(ReportTarget.THINKING_GAME).setSuperProperties();
    }

    public static void roleLogin(GameData data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 201, new Class[]{GameData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Caching first lets later levelUp, vipLevelUp and updateName calls read this role's
        // values as their old values.
        GameDataManager.getInstance().save(data);

        loginInternal(data);

        // Tracked after loginInternal, so the login event follows the account login.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("login")
                .target(ReportTarget.THINKING_GAME).track();

        // Unlike createRole's first_* keys, these latest_* keys go through setUserSet, so each
        // login overwrites them. The device uuid comes from DeviceUseCase.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_role_name", data.getRoleName())
                .setUserSet("latest_level", data.getRoleLevel())
                .setUserSet("latest_vip_level", data.getVipLevel())
                .setUserSet("latest_login_time", TimeUtils.currentTime())
                .setUserSet("latest_uuid", CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid())
                .setUserSet("latest_server_id", data.getServerId())
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public static void track(String event, String properties) {
        if (PatchProxy.proxy(new Object[]{event, properties}, null, changeQuickRedirect, true, 194, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map starts empty, so malformed JSON still leads to a tracked event, only with no
        // parameters.
        HashMap<String, Object> params = new HashMap<>();
        try {
            // Every top-level key is copied as it is, so '{"gold":5}' gives params {gold=5}, and
            // nested objects stay JSONObject values.
            JSONObject object = new JSONObject(properties);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(event)
                .params(params)
                .target(ReportTarget.THINKING_GAME).track();
    }

    public static void updateName(String newRoleName) {
        if (PatchProxy.proxy(new Object[]{newRoleName}, null, changeQuickRedirect, true, 210, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old name is read from the cache before setRoleName below, so the event carries both
        // names.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("update_name")
                .params("old_role_name", GameDataManager.getInstance().getRoleName())
                .params("new_role_name", newRoleName)
                .target(ReportTarget.THINKING_GAME).track();
        // latest_role_name is the same key that roleLogin sets, so a later login overwrites it
        // with that login's role name.
        ReportManager.getInstance().thinkingAttributesBuilder().setUserSet("latest_role_name", newRoleName).addThinking(ReportTarget.THINKING_GAME).userSet();
        GameDataManager.getInstance().setRoleName(newRoleName);
    }

    public static void updateTotalRevenue(long totalRevenue) {
        if (PatchProxy.proxy(new Object[]{new Long(totalRevenue)}, null, changeQuickRedirect, true, 209, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses setUserAdd on total_pay, the add operation createRole uses, not setUserSet.
        ReportManager.getInstance().thinkingAttributesBuilder().setUserAdd("total_pay", totalRevenue).addThinking(ReportTarget.THINKING_GAME).userAdd();
    }

    public static void vipLevelUp(int newVipLvl) {
        if (PatchProxy.proxy(new Object[]{new Integer(newVipLvl)}, null, changeQuickRedirect, true, 214, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read before setVipLevel at the end. For example, cached VIP 2 and vipLevelUp(3) report
        // old 2 and current 3, and the cache becomes 3.
        int vipLevel = GameDataManager.getInstance().getVipLevel();
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action("vip_levelup")
                .params("old_vip_level", Integer.valueOf(vipLevel))
                .params("current_vip_level", Integer.valueOf(newVipLvl))
                .target(ReportTarget.THINKING_GAME).track();
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_vip_level", newVipLvl)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
        // Updating the cache last keeps the next vipLevelUp reporting this level as old_vip_level.
        GameDataManager.getInstance().setVipLevel(newVipLvl);
    }
}
