package com.cocos.service.utils.utils;

public class Utils {

    /**
     * The platform name sent with every ThinkingAnalytics event ("platform" super property).
     */
    public static String getPlatformName() {
        return "android";
    }
}
