/*
 * Holds four nullable token strings whose snake_case field names serve as the JSON keys.
 * access_token, client_id and mac_key each have a getter and setter; openid has only a getter, so
 * nothing in this class assigns it.
 */
package com.q1.sdk.user.entity;

/**
 * 第三方授权得到的 token：微信 sns/oauth2/access_token 的应答，或 TapTap 的 kid/mac_key，
 * 以 JSON 形式交给 openUserLogin。字段名即 JSON 键名。
 */
public class ThirdEntity {
    private String access_token;
    private String openid;
    private String client_id;
    private String mac_key;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getMac_key() {
        return mac_key;
    }

    public void setMac_key(String mac_key) {
        this.mac_key = mac_key;
    }
}
