/*
 * Holds a snapshot of a game role, its server, and the user and login identifiers, readable only
 * through getters. Instances come from the nested GameDataBuilder, either filled by hand or
 * through event2GameData, which copies from an EventParams only the values it treats as present.
 * build() copies every builder field, so whatever the builder holds, null strings included,
 * replaces the empty strings set by the GameData constructor. Patch-proxy hooks on event2GameData,
 * aGameData and build may return a substitute result before the normal body runs.
 */
package com.q1.sdk.common.report.data;

import android.text.TextUtils;

import com.q1.sdk.entity.EventParams;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 游戏内部数据与用户信息
 */
public class GameData {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int serverId;
    private String serverName;

    private String roleId;
    private String roleName;
    private int roleLevel;

    private int vipLevel;
    private String gameUserId;
    private String loginId;

    private int totalRevenue;

    private long roleCreateTime;
    private long roleLevelTime;


    /**
     * Strings start empty rather than null, but an instance made by build() takes the builder's
     * values instead, which are null for any string never set.
     */
    public GameData() {
        serverName = "";
        roleId = "";
        roleName = "";
        gameUserId = "";
        loginId = "";
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerId() {
        return serverId;
    }

    /**
     * Copies a numeric field only when it is above zero and a string only when it is neither null
     * nor empty; demo must not be null, since its getters are called without a check. Example:
     * serverId 0, roleLevel 5 and roleName "" give a GameData with serverId 0, roleLevel 5 and
     * roleName null, the null coming from the untouched builder field.
     */
    public static GameData event2GameData(EventParams demo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{demo}, null, changeQuickRedirect, true, 967,
                new Class[]{EventParams.class}, GameData.class);
        if (patchResult.isSupported) {
            return (GameData) patchResult.result;
        }

        GameDataBuilder gameDataBuilder = GameDataBuilder.aGameData();

        // Zero and negative values are both treated as absent, so an id of -1 is dropped just like
        // 0.
        if (demo.getServerId() > 0) {
            gameDataBuilder.serverId(demo.getServerId());
        }
        if (!TextUtils.isEmpty(demo.getServerName())) {
            gameDataBuilder.serverName(demo.getServerName());
        }


        if (!TextUtils.isEmpty(demo.getRoleId())) {
            gameDataBuilder.roleId(demo.getRoleId());
        }
        if (!TextUtils.isEmpty(demo.getRoleName())) {
            gameDataBuilder.roleName(demo.getRoleName());
        }
        if (demo.getRoleLevel() > 0) {
            gameDataBuilder.roleLevel(demo.getRoleLevel());
        }

        if (demo.getVipLevel() > 0) {
            gameDataBuilder.vipLevel(demo.getVipLevel());
        }
        if (demo.getTotalRevenue() > 0) {
            gameDataBuilder.totalRevenue(demo.getTotalRevenue());
        }

        if (!TextUtils.isEmpty(demo.getGameUserId())) {
            gameDataBuilder.gameUserId(demo.getGameUserId());
        }
        if (!TextUtils.isEmpty(demo.getLoginId())) {
            gameDataBuilder.loginId(demo.getLoginId());
        }

        // The two time values follow the same rule as the other numbers: only values above zero
        // are copied, otherwise they stay 0.
        if (demo.getRoleCreateTime()>0){
            gameDataBuilder.roleCreateTime(demo.getRoleCreateTime());
        }
        if (demo.getRoleLevelTime()>0){
            gameDataBuilder.roleLevelTime(demo.getRoleLevelTime());
        }
        return gameDataBuilder.build();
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

    public String getLoginId() {
        return loginId;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelTime() {
        return roleLevelTime;
    }


    /**
     * Mutable builder holding the same eleven fields as GameData. Its private constructor leaves
     * aGameData() as the way to get one, and each setter returns the builder so calls can be
     * chained.
     */
    public static final class GameDataBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;
        private String gameUserId;
        private String loginId;
        private int totalRevenue;
        private long roleCreateTime;
        private long roleLevelTime;


        private GameDataBuilder() {
        }

        public static GameDataBuilder aGameData() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 968,
                    new Class[0], GameDataBuilder.class);
            if (patchResult.isSupported) {
                return (GameDataBuilder) patchResult.result;
            }

            return new GameDataBuilder();
        }

        /**
         * Setters store values as given, with no range or null checks, unlike the filtering in
         * event2GameData.
         */
        public GameDataBuilder serverId(int serverId) {

            this.serverId = serverId;
            return this;
        }

        public GameDataBuilder serverName(String serverName) {

            this.serverName = serverName;
            return this;
        }

        public GameDataBuilder roleId(String roleId) {

            this.roleId = roleId;
            return this;
        }

        public GameDataBuilder roleName(String roleName) {

            this.roleName = roleName;
            return this;
        }

        public GameDataBuilder roleLevel(int roleLevel) {

            this.roleLevel = roleLevel;
            return this;
        }

        public GameDataBuilder vipLevel(int vipLevel) {

            this.vipLevel = vipLevel;
            return this;
        }


        public GameDataBuilder gameUserId(String gameUserId) {

            this.gameUserId = gameUserId;
            return this;
        }


        public GameDataBuilder loginId(String loginId) {

            this.loginId = loginId;
            return this;
        }


        public GameDataBuilder totalRevenue(int totalRevenue) {

            this.totalRevenue = totalRevenue;
            return this;
        }

        public GameDataBuilder roleCreateTime(long roleCreateTime) {

            this.roleCreateTime = roleCreateTime;
            return this;
        }

        public GameDataBuilder roleLevelTime(long roleLevelTime) {

            this.roleLevelTime = roleLevelTime;
            return this;
        }

        /**
         * Makes a new GameData on each call, so one builder can produce several snapshots, and
         * later setter calls do not alter objects already built.
         */
        public GameData build() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969,
                    new Class[0], GameData.class);
            if (patchResult.isSupported) {
                return (GameData) patchResult.result;
            }

            GameData gameData = new GameData();
            gameData.loginId = this.loginId;
            gameData.totalRevenue = this.totalRevenue;
            gameData.serverName = this.serverName;
            gameData.roleId = this.roleId;
            gameData.roleLevel = this.roleLevel;
            gameData.gameUserId = this.gameUserId;
            gameData.roleName = this.roleName;
            gameData.vipLevel = this.vipLevel;
            gameData.serverId = this.serverId;
            gameData.roleCreateTime = this.roleCreateTime;
            gameData.roleLevelTime = this.roleLevelTime;

            return gameData;
        }
    }
}
