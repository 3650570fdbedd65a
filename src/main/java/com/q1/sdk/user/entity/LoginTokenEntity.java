package com.q1.sdk.user.entity;

/**
 * 剪切板中带来的登录 token（小程序拉起时写入），由 Gson 按字段名解析。
 */
public class LoginTokenEntity {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
