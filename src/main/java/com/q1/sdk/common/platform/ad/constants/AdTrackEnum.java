/*
 * Maps SDK event names, matched against the constant names, to the event names each ad channel
 * expects. obtain finds the constant whose name equals the input. obtainAdSdkEvent uses that
 * constant to pick the Toutiao or GDT field by ad type. For any other channel, or a name with no
 * matching constant, it hands back the input name unchanged.
 */
package com.q1.sdk.common.platform.ad.constants;

import android.text.TextUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * description : 广告追踪  渠道事件名对应映射
 */
public enum AdTrackEnum {
    /**
     * sdkRegister and sdkLogin share the Toutiao name "log_in", so a channel event name cannot be
     * mapped back to a single constant.
     */
    sdkRegister("log_in", ""),
    sdkLogin("log_in", ""),
    create("create_gamerole", ""),
    tutorialFinish("complete_tutorial", ""),
    upgrade("update_level", ""),
    clearStage("complete_section", ""),
    FinishDailyTask("quest", ""),
    onlinetime("time_spent", ""),
    openShop("open_shop", ""),
    gainToken("gain_token", ""),
    consumeToken("consume_token", ""),
    gainResource("gain_resource", ""),
    consumeResource("consume_resource", ""),
    endBattle("compete", ""),
    achieveSuccess("achieve_success", ""),
    addFriend("add_friend", ""),
    createUnion("create_union", ""),
    joinGuild("join_union", ""),
    recruit("draw_lottery", ""),
    occupyTerritory("occupy_territory", "");

    /**
     * Passed to every PatchProxy.proxy call in this enum.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 头条事件名称
     */
    private final String ttEvent;

    /**
     * 广点通事件名称
     */
    private final String gdtEvent;

    public String getGdtEvent() {
        return gdtEvent;
    }

    public String getTtEvent() {
        return ttEvent;
    }

    AdTrackEnum(String ttEvent, String gdtEvent) {
        this.ttEvent = ttEvent;
        this.gdtEvent = gdtEvent;
    }

    public static AdTrackEnum obtain(String eventName){
        // When PatchProxy reports isSupported, the patch's result is returned and the lookup below
        // is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 851,
                new Class[]{String.class}, AdTrackEnum.class);
        if (patchResult.isSupported) {
            return (AdTrackEnum) patchResult.result;
        }
        // The search is a linear, case-sensitive walk over values(). "upgrade" yields upgrade,
        // while "Upgrade", null or an empty string yields null.
        if (TextUtils.isEmpty(eventName)){
            return null ;
        }
        AdTrackEnum[] adtrackEnums = AdTrackEnum.values() ;
        for (AdTrackEnum item : adtrackEnums){
            if (item.name().equals(eventName)){
                return item ;
            }
        }
        return null;
    }

    public static String obtainAdSdkEvent(String eventName, AdTypeEnum adType){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventName, adType}, null, changeQuickRedirect,
                true, 852, new Class[]{String.class, AdTypeEnum.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Example: ("upgrade", Q1_AD_TYPE_TOUTIAO) finds upgrade and returns "update_level".
        // ("upgrade", Q1_AD_TYPE_BAIDU) returns "upgrade". ("payEnd", any type) returns "payEnd"
        // because no constant has that name.
        AdTrackEnum adTrackEnum = obtain(eventName);
        if (adTrackEnum==null){
            return eventName ;
        }
        // Starting from the input name is what makes the Baidu, Kuaishou, UC and Douyin cases keep
        // the SDK event name.
        String adsdkEvent = eventName ;
        switch (adType){
            case Q1_AD_TYPE_BAIDU:
                break;
            case Q1_AD_TYPE_KUAISHOU:
                break;
            case Q1_AD_TYPE_GDT:
                adsdkEvent = adTrackEnum.getGdtEvent() ;
                break;
            case Q1_AD_TYPE_TOUTIAO:
                adsdkEvent = adTrackEnum.getTtEvent();
                break;
            case Q1_AD_TYPE_UC:
                break;
            case Q1_AD_TYPE_DOUYIN:
                break;
        }
        return adsdkEvent ;
    }

}
