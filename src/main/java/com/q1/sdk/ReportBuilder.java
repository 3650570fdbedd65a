/*
 * Values are public mutable fields. Each setter stores its argument and returns the same builder,
 * so calls chain in any order and a later call overwrites an earlier one. Unset fields keep Java
 * defaults: null for references, 0 for numbers.
 */
package com.q1.sdk;

import java.util.HashMap;

/**
 * The game's role and server data for a preset event (create role, level up, role login...), given
 * to trackPresetEventV2. Fill the fields directly or through the chained setters.
 */
public class ReportBuilder {
    public String gameUserId;
    public String loginId;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int vipLevel;
    public int serverId;
    public String serverName;
    public long roleCreateTime;
    public long roleLevelTime;
    /**
     * Number lets a caller pass an int, long or double amount as is. It stays null when never set.
     */
    public Number totalRevenue;
    public HashMap<String, Object> extraMaps;

    /**
     * Returns this so another setter can follow, e.g. new
     * ReportBuilder().roleId("1").roleLevel(10).
     */
    public ReportBuilder gameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
        return this;
    }

    public ReportBuilder loginId(String loginId) {
        this.loginId = loginId;
        return this;
    }

    public ReportBuilder roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public ReportBuilder roleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public ReportBuilder roleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public ReportBuilder vipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public ReportBuilder serverId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public ReportBuilder serverName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public ReportBuilder roleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public ReportBuilder roleLevelTime(long roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
        return this;
    }

    public ReportBuilder totalRevenue(Number totalRevenue) {
        this.totalRevenue = totalRevenue;
        return this;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through in this
     * builder.
     */
    public ReportBuilder extraMaps(HashMap<String, Object> extraMaps) {
        this.extraMaps = extraMaps;
        return this;
    }
}
