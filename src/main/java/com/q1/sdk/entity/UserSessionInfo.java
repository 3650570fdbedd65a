package com.q1.sdk.entity;

/**
 * The session handed to a page's JS session() call as JSON.
 */
public class UserSessionInfo {
    private String refreshToken;
    private String session;

    public UserSessionInfo(String refreshToken, String session) {
        this.refreshToken = refreshToken;
        this.session = session;
    }
}
