/*
 * Holds four identifier strings and an expiry time, read and written through plain accessors.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class ZXIDEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String aaid = "";
    private long expiredTime;
    private String oaid;
    private String vaid;
    private String zxid;

    /**
     * aaid is set empty at its declaration and the constructor sets the other three ids empty, so
     * all four start as "" rather than null; expiredTime starts at 0.
     */
    public ZXIDEntity() {
        String empty = "";
        this.zxid = empty;
        this.vaid = empty;
        this.oaid = empty;
    }

    public String getAaid() {
        return this.aaid;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getVaid() {
        return this.vaid;
    }

    public String getZxid() {
        return this.zxid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    /**
     * No unit is fixed here; the long is stored as given.
     */
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * The setters accept null, so a getter may return null after a setter call even though the
     * initial values are empty strings.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setZxid(String zxid) {
        this.zxid = zxid;
    }
}
