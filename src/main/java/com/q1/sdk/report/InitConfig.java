package com.q1.sdk.report;

/**
 * Init parameters of a ThinkingData reporter: its app id and the server it sends to.
 */
public class InitConfig {
    public String appId;
    public String serverUrl;
}
