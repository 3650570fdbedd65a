/*
 * Keeps the current role and server in a shared instance reached through getInstance(), which the
 * holder class creates on first use. saveGameInfo routes a tracked event: an action listed in
 * SAVE_FILTER_TYPE overwrites all stored role fields through save(EventParams), while a
 * selectServer action updates only the server id. The other save overloads copy the same fields
 * from a ReportBuilder or a GameData. clearRoleData resets everything, the role-login flag
 * included, to the constructor's empty values. Patch-proxy hooks on several methods can return
 * before the normal body runs.
 */
package com.q1.sdk.common.report.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.ReportBuilder;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.EventParams;

import java.util.Arrays;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GameDataManager {

    private static final String TAG = "GameDataManager.";
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Actions that replace the stored role data in saveGameInfo(). The lookup is exact and is made
     * with the action as given, as Q1PlatformInnerSDK.trackUserEvent makes it.
     */
    private final String[] SAVE_FILTER_TYPE = {
            "login",
            "create",
            "upgrade",
            "roleNameUpdate",
            "roleInfoChange",
    };

    private String serverName;
    private String roleId;
    private int serverId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String gameUserId;
    private long roleCreateTime;
    private long roleLevelTime;

    /**
     * Role-login flag; only setRoleLogin and clearRoleData change it, and none of the save methods
     * touch it.
     */
    private boolean mIsRoleLogin;

    /**
     * Numeric fields start at 0 and the four strings at "", the same state that clearRoleData
     * restores.
     */
    public GameDataManager() {
        serverName = "";
        roleId = "";
        roleName = "";
        gameUserId = "";
    }


    /**
     * After the patch-proxy check, returns the holder's single instance. The public constructor
     * still lets other code make separate managers that share no state with it.
     */
    public static GameDataManager getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 970,
                new Class[0], GameDataManager.class);
        if (patchResult.isSupported) {
            return (GameDataManager) patchResult.result;
        }

        return GameDataManagerHolder.INSTANCE;
    }

    public String getServerName() {

        return serverName;
    }

    public int getServerId() {

        return serverId;
    }

    public String getRoleId() {

        return roleId;
    }

    public String getRoleName() {

        return roleName;
    }

    public int getRoleLevel() {

        return roleLevel;
    }
    public String getGameUserId() {

        return gameUserId;
    }

    public int getVipLevel() {

        return vipLevel;
    }

    public boolean isRoleLogin() {
        return mIsRoleLogin;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelTime() {
        return roleLevelTime;
    }

    public void setRoleName(String roleName) {

        this.roleName = roleName;

    }

    public void setRoleLevel(int roleLevel) {

        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }





    /**
     * Requires a non-empty action: null params or an empty action are logged and ignored without
     * changing any stored value.
     */
    public void saveGameInfo(EventParams eventParams) {
        if (PatchProxy.proxy(new Object[]{eventParams}, this, changeQuickRedirect, false, 971,
                new Class[]{EventParams.class}, void.class).isSupported) {
            return;
        }

        if (eventParams == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG + "saveGameInfo() EventParams is null");
            return;
        }


        String action = eventParams.getAction();
        if (TextUtils.isEmpty(action)) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG + "action is empty");
            return;
        }

        // needSaveRoleInfo and save run on the shared instance, while the selectServer branch
        // writes this object's serverId, so both paths act on the same state only when
        // saveGameInfo is called on getInstance().
        if (GameDataManager.getInstance().needSaveRoleInfo(action)) {
            GameDataManager.getInstance().save(eventParams);
        } else if (eventParams.equalsAction("selectServer")) {
            // Only the id changes; serverName and the role fields keep their previous values.
            serverId = eventParams.getServerId();
        }
    }

    /**
     * Sets both server fields directly, with no checks on either value.
     */
    public void saveServerInfo(int serverId, String serverName) {
        this.serverId = serverId;
        this.serverName = serverName;
    }


    /**
     * @param action 动作名
     * @return true 符合条件 进行保存角色数据 false 代表忽略
     */
    public boolean needSaveRoleInfo(@NonNull String action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 973,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // Exact, case-sensitive membership test: "login" returns true, while "Login" or
        // "selectServer" returns false.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        return Arrays.asList(SAVE_FILTER_TYPE).contains(action);
    }



    @Deprecated
    public void save(EventParams eventParams) {
        if (eventParams == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG + "save() EventParams is null");
            return;
        }

        roleId = eventParams.getRoleId();
        serverId = eventParams.getServerId();
        serverName = eventParams.getServerName();

        roleName = eventParams.getRoleName();
        roleLevel = eventParams.getRoleLevel();
        vipLevel = eventParams.getVipLevel();
        gameUserId = eventParams.getGameUserId();
        roleCreateTime = eventParams.getRoleCreateTime();
        roleLevelTime = eventParams.getRoleLevelTime();
    }


    /**
     * Copies the same nine fields from the ReportBuilder's public fields; a null argument is still
     * logged and ignored.
     */
    public void save(@NonNull ReportBuilder report) {
        if (PatchProxy.proxy(new Object[]{report}, this, changeQuickRedirect, false, 972,
                new Class[]{ReportBuilder.class}, void.class).isSupported) {
            return;
        }

        if (report == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG + "save() ReportBuilder is null");
            return;
        }

        roleId = report.roleId;
        serverId = report.serverId;
        serverName = report.serverName;
        roleName = report.roleName;
        roleLevel = report.roleLevel;
        vipLevel = report.vipLevel;
        gameUserId = report.gameUserId;
        roleCreateTime = report.roleCreateTime;
        roleLevelTime = report.roleLevelTime;
    }

    /**
     * @deprecated
     * use {@link #save(ReportBuilder)}
     */
    @Deprecated
    public void save(@NonNull GameData gameData) {

        if (gameData == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG + "save() GameData is null");
            return;
        }

        // GameData's loginId and totalRevenue have no counterpart here and are dropped. A GameData
        // built by event2GameData from an empty role name sets the stored name to null.
        roleId = gameData.getRoleId();
        serverId = gameData.getServerId();
        serverName = gameData.getServerName();
        roleName = gameData.getRoleName();
        roleLevel = gameData.getRoleLevel();
        vipLevel = gameData.getVipLevel();
        gameUserId = gameData.getGameUserId();

        roleCreateTime = gameData.getRoleCreateTime();
        roleLevelTime = gameData.getRoleLevelTime();
    }


    /**
     * Strings return to "" and numbers to 0; unlike the save methods, this also clears the
     * role-login flag.
     */
    public void clearRoleData() {
        roleId = "";
        serverId = 0;
        serverName = "";
        roleName = "";
        roleLevel = 0;
        vipLevel = 0;

        gameUserId = "";
        mIsRoleLogin = false;

        roleCreateTime = 0;
        roleLevelTime = 0;
    }

    public void setRoleLogin(boolean roleLogin) {
        mIsRoleLogin = roleLogin;
    }


    /**
     * The JVM initializes this holder, and so creates INSTANCE, only when getInstance() first
     * reads it, and class initialization runs once.
     */
    public static class GameDataManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final GameDataManager INSTANCE = new GameDataManager();

        private GameDataManagerHolder() {
        }
    }
}
