/*
 * Stand-in for the union-ad module's request parameters (see Q1UnionAd): the game's extra info,
 * passed on as the request's ext JSON.
 */
package com.q1.sdk.ad;

public class UnionAdParam {
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
