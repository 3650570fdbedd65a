/*
 * Stand-in for the Douyin game SDK (IGameRoleService): reports the game role to Douyin.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;

public interface IGameRoleService {
    void reportGameRole(String userId, GameAccountRole role, IGameRoleReportResult result);
}
