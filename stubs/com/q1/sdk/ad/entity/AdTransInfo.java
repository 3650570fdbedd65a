/*
 * Stand-in for the union-ad module's request context (see Q1UnionAd): the user and the app,
 * device, role and server the ad is asked for.
 */
package com.q1.sdk.ad.entity;

public class AdTransInfo {
    private final String userId;
    private final CustomData customData;

    public AdTransInfo(String userId, CustomData customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public static class CustomData {
        private final String appId;
        private final String gid;
        private final String deviceUdid;
        private final String systemName;
        private final String systemVersion;
        private final String roleId;
        private final String serverId;
        private String extJson;

        public CustomData(String appId, String gid, String deviceUdid, String systemName,
                          String systemVersion, String roleId, String serverId) {
            this.appId = appId;
            this.gid = gid;
            this.deviceUdid = deviceUdid;
            this.systemName = systemName;
            this.systemVersion = systemVersion;
            this.roleId = roleId;
            this.serverId = serverId;
        }

        public void setExtJson(String extJson) {
            this.extJson = extJson;
        }
    }
}
