package com.q1.sdk.plugin.utils;

/**
 * Tells which kind of package this is, from the modules present in it.
 */
public class PluginTools {
    /** Present only in a channel package (the same probe as Q1Sdk.isChannelSDK). */
    private static final String CHANNEL_USER = "com.q1.sdk.channel.ChannelUser";
    /** The Douyin cloud-game SDK; a Douyin cloud package runs the game inside its cloud. */
    private static final String DOUYIN_COMMON_SDK = "com.bytedance.ttgame.tob.common.host.api.GBCommonSDK";

    private static Boolean channelSDK;

    public static boolean isChannelSDK() {
        if (channelSDK == null) {
            try {
                Class.forName(CHANNEL_USER);
                channelSDK = true;
            } catch (ClassNotFoundException e) {
                channelSDK = false;
            }
        }
        return channelSDK;
    }

    /**
     * True when the Douyin SDK is in the package and says the game runs in its cloud; the
     * account and pay plugins then come from that SDK instead of Q1User/Q1Pay.
     */
    public static boolean isDouYinCloudSDK() {
        try {
            Object running = Class.forName(DOUYIN_COMMON_SDK).getMethod("isRunningCloud").invoke(null);
            return Boolean.TRUE.equals(running);
        } catch (Throwable e) {
            return false;
        }
    }
}
