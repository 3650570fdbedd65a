/*
 * Plain mutable holder for SDK configuration values, with the snake_case names kept in its
 * accessors. client_key is held as a nested JSONObject rather than a string.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * @description 抖音SDK配置信息
 */
public class DouYinConfigEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String app_id;

    private String osdk_type;

    /**
     * getClient_key returns this same JSONObject, so changes made through it alter this
     * configuration.
     */
    private JSONObject client_key;

    private int osdk_pkg_type;

    private int union_mode;

    /**
     * Stays false until setDebug_mode is called, and the two int fields start at 0.
     */
    private boolean debug_mode;

    public String getApp_id() {
        return app_id;
    }

    public String getOsdk_type() {
        return osdk_type;
    }

    public JSONObject getClient_key() {
        return client_key;
    }

    public int getOsdk_pkg_type() {
        return osdk_pkg_type;
    }

    public int getUnion_mode() {
        return union_mode;
    }

    public boolean isDebug_mode() {
        return debug_mode;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOsdk_type(String osdk_type) {
        this.osdk_type = osdk_type;
    }

    public void setClient_key(JSONObject client_key) {
        this.client_key = client_key;
    }

    public void setOsdk_pkg_type(int osdk_pkg_type) {
        this.osdk_pkg_type = osdk_pkg_type;
    }

    public void setUnion_mode(int union_mode) {
        this.union_mode = union_mode;
    }

    public void setDebug_mode(boolean debug_mode) {
        this.debug_mode = debug_mode;
    }
}
