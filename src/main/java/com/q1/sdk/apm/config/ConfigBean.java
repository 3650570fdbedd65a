package com.q1.sdk.apm.config;

/** The APM's switches; crash capture and block detection are on unless switched off. */
public class ConfigBean {
    public boolean openCrash = true;
    public boolean openBlocked = true;
}
