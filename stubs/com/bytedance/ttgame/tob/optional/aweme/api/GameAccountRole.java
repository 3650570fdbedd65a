/*
 * Stand-in for the Douyin game SDK (GameAccountRole): the game role reported with
 * IGameRoleService.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

/**
 * Nothing reads these fields, so no role reaches Douyin in this stub, unlike the Douyin SDK, which
 * reports this role.
 */
public class GameAccountRole {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String zoneId;
    private final String zoneName;
    private final String avatarUrl;
    private final String extra;

    public GameAccountRole(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                           String avatarUrl, String extra) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.avatarUrl = avatarUrl;
        this.extra = extra;
    }
}
