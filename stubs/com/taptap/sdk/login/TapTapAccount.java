/*
 * Stand-in for the TapTap SDK (TapTapAccount), written from the calls this project makes. TapTap
 * is not part of this build: a signed-in TapTap account; this stand-in never has one.
 */
package com.taptap.sdk.login;

public class TapTapAccount {

    private final AccessToken accessToken;

    TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
