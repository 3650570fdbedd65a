/*
 * Carries one string of arguments for a login request.
 */
package com.cocos.service.sdkCommon.login;

public class LoginReq {
    String args;
    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
