/*
 * Lists the ad channels, each with a short code from getAdType. AdTrackEnum.obtainAdSdkEvent
 * switches on these constants to choose the channel event name.
 */
package com.q1.sdk.common.platform.ad.constants;

import robust.ChangeQuickRedirect;

/**
 * description : 广告类型
 */
public enum AdTypeEnum {
    Q1_AD_TYPE_BAIDU("db"),
    Q1_AD_TYPE_KUAISHOU("ks"),
    Q1_AD_TYPE_GDT("gdt"),
    Q1_AD_TYPE_TOUTIAO("tt"),
    Q1_AD_TYPE_UC("uc"),
    Q1_AD_TYPE_DOUYIN("dy");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String adType;

    AdTypeEnum(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
