/*
 * Stand-in for the TapTap SDK (TapTapSdkOptions), written from the calls this project makes.
 * TapTap is not part of this build: the client id, token and region given to TapTapSdk.init.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    private final String clientId;
    private final String clientToken;
    private final int region;
    private boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
