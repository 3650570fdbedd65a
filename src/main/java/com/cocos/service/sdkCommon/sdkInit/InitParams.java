package com.cocos.service.sdkCommon.sdkInit;

/**
 * Holds one raw argument string for sdkInit. Nothing here parses it.
 */
public class InitParams {
    String args;
    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
