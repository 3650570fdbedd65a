/*
 * Thin static wrappers over Q1PlatformSDK's tracking calls. Most build an EventParams with
 * EventParams.Builder from the ids, names and levels they are given, then pass it to the matching
 * SDK track method. GaoreSdkWrap.reportRoleInfo reaches most of them through its event-type
 * dispatch. Error details are passed as an extra string with a "msg=" prefix, and the update
 * methods call the SDK with plain strings instead of a builder.
 */
package com.cocos.service.wraps;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.EventParams;

public class ReportUtils {
    /**
     * Server, user and role ids plus the role's name and level go into one event; the serverId and
     * roleLevel ints are the values already parsed by the caller.
     */
    public static void trackCreateRole(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel) {
        Q1PlatformSDK.trackCreateRole(
                new EventParams.Builder()
                        .userId(userId)
                        .roleId(roleId)
                        .serverId(serverId)
                        .serverName(serverName)
                        .roleName(roleName)
                        .roleLevel(roleLevel)
                        .build()
        );
    }

    public static void trackLevelUp(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel) {
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder()
                .serverId(serverId)
                .serverName(serverName)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    /**
     * Carries only user and server fields, with no role data.
     */
    public static void trackLoginBegin(String userId,int serverId,String serverName) {
        Q1PlatformSDK.trackLoginBegin(new EventParams.Builder()
                .userId(userId)
                .serverId(serverId)
                .serverName(serverName)
                .build());
    }

    /**
     * There is no dedicated offline call, so this sends a generic user event whose action is
     * "offline".
     */
    public static void trackOffline(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel) {
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .action("offline")
                .serverId(serverId)
                .serverName(serverName)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackRoleLogin(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .serverName(serverName)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    /**
     * The error text is wrapped as an extra, so msg "timeout" is sent as "msg=timeout".
     */
    public static void trackRoleLoginError(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel,String msg) {
        Q1PlatformSDK.trackRoleLoginError(new EventParams.Builder()
                .serverId(serverId)
                .serverName(serverName)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .extra("msg="+msg)
                .build());
    }

    public static void trackRoleLogout(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel) {
        Q1PlatformSDK.trackRoleLogout(new EventParams.Builder()
                .serverId(serverId)
                .serverName(serverName)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackSelectServer(int serverId,String serverName,String userId) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder()
                .userId(userId)
                .serverId(serverId)
                .serverName(serverName)
                .build());
    }

    /**
     * Only the action and extra are set, with no user, server or role fields.
     */
    public static void trackStartEvent(String action,String extra) {
        Q1PlatformSDK.trackStartEvent(new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build());
    }

    public static void trackUpdateBegin() {
        Q1PlatformSDK.trackUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    /**
     * Uses the same "msg=" prefix as the builder-based error methods, but passes the string
     * directly.
     */
    public static void trackUpdateError(String msg) {
        Q1PlatformSDK.trackUpdateError("msg="+msg);
    }

    /**
     * Unlike the error methods, action and extra are passed through unchanged. reportRoleInfo uses
     * this for unmatched event types, sending the type string as action.
     */
    public static void trackUserEvent(int serverId,String serverName,String userId,String roleId,String roleName,int roleLevel,String action,String extra) {
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .serverName(serverName)
                .roleName(roleName)
                .action(action)
                .extra(extra)
                .roleLevel(roleLevel)
                .build());
    }

    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder()
                .userId(userId)
                .build());
    }

    /**
     * Only the user id and the prefixed error text are sent, for example "msg=denied".
     */
    public static void trackUserLoginError(String userId,String msg) {
        Q1PlatformSDK.trackUserLoginError(new EventParams.Builder()
                .userId(userId)
                .extra("msg="+msg)
                .build());
    }
}
