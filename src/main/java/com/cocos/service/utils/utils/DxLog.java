package com.cocos.service.utils.utils;

import com.cocos.game.TestLog;

/**
 * Shell log calls; TestLog decides whether they are written.
 */
public class DxLog {

    public static void d(String tag, String msg) {
        TestLog.Log_d(tag, msg);
    }

    public static void i(String tag, String msg) {
        TestLog.Log_d(tag, msg);
    }
}
