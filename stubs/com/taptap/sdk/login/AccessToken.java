/*
 * Stand-in for the TapTap SDK (AccessToken), written from the calls this project makes. TapTap is
 * not part of this build: the token of a TapTap account.
 */
package com.taptap.sdk.login;

public class AccessToken {

    private final String kid;
    private final String macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
