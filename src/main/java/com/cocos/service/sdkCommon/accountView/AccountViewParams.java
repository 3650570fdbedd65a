/*
 * Carries one string of arguments for an account view request.
 */
package com.cocos.service.sdkCommon.accountView;

public class AccountViewParams {
    String args;
    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
