/*
 * Stand-in for the ByteDance AppLog SDK (InitConfig): the app id, channel and switches given to
 * AppLog.init.
 */
package com.bytedance.applog;

/**
 * Nothing reads these fields, so no setting takes effect in this stub, unlike AppLog, which starts
 * with its app id, channel and switches.
 */
public class InitConfig {

    private final String aid;
    private final String channel;
    private int uriConfig;
    private ILogger logger;
    private boolean enablePlay;
    private boolean abEnable;
    private boolean autoStart;
    private boolean macEnable;
    private boolean imeiEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setMacEnable(boolean macEnable) {
        this.macEnable = macEnable;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }
}
