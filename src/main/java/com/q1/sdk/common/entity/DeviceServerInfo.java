/*
 * Models a device-info response with a numeric code, a message, a row count and a list of DataBean
 * rows. Each row carries its activation time, channel id, game id and uuid as strings. The
 * accessors only move values in and out of fields. toString is proxied through PatchProxy like the
 * other entities' toString methods.
 */
package com.q1.sdk.common.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <p>类描述: 服务器返回的设备信息 </p>
 */
public class DeviceServerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int code;
    private String msg;
    /**
     * rowcount is set on its own and is never computed from data, so it can differ from
     * data.size().
     */
    private int rowcount;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> ls) {
        this.data = ls;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    /**
     * data is printed with List.toString. DataBean does not override toString, so each row shows
     * in the default Object form rather than its fields.
     */
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0],
                String.class);
        return result.isSupported ? (String) result.result
                : "DeviceServerInfo{code=" + this.code + ", msg='" + this.msg + '\'' + ", rowcount=" + this.rowcount
                + ", data=" + this.data + '}';
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every column is kept as a String, including activetime and gameid, so any numeric or
         * date parsing is left to the reader.
         */
        private String activetime;
        private String channelid;
        private String gameid;
        private String uuid;

        public String getActivetime() {
            return this.activetime;
        }

        public String getChannelid() {
            return this.channelid;
        }

        public String getGameid() {
            return this.gameid;
        }

        public String getUuid() {
            return this.uuid;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
