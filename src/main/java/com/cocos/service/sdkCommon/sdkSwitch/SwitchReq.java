package com.cocos.service.sdkCommon.sdkSwitch;

/**
 * Holds one raw argument string for sdkSwitchAccount. Nothing here parses it.
 */
public class SwitchReq {
    String args;
    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
