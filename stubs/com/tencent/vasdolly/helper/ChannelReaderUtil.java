/*
 * Stand-in for the VasDolly channel reader (ChannelReaderUtil). The real one reads the ad channel
 * written into the installed APK; this build's APK carries none, so there is no channel (null).
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
