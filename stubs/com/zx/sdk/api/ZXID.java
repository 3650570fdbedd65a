/*
 * Stand-in for the ZX device-id SDK (ZXID): an id with its open id, expiry and the other device
 * ids; this stand-in never has one to give.
 */
package com.zx.sdk.api;

import org.json.JSONObject;

public class ZXID {

    private final String value;
    private final String openid;
    private final long expiredTime;
    private final JSONObject aids;

    ZXID(String value, String openid, long expiredTime, JSONObject aids) {
        this.value = value;
        this.openid = openid;
        this.expiredTime = expiredTime;
        this.aids = aids;
    }

    public String getValue() {
        return value;
    }

    public String getOpenid() {
        return openid;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public JSONObject getAids() {
        return aids;
    }
}
