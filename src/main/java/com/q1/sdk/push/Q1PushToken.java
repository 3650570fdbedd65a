package com.q1.sdk.push;

/**
 * The device's push registration handed to the game: which push channel (identifier) and its token.
 */
public class Q1PushToken {
    private final String identifier;
    private final String token;

    public Q1PushToken(String identifier, String token) {
        this.identifier = identifier;
        this.token = token;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getToken() {
        return token;
    }
}
