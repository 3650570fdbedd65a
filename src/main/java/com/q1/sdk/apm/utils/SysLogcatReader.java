package com.q1.sdk.apm.utils;

import com.q1.sdk.apm.bean.LogcatInfo;

/** The system-log reader's listener type. */
public class SysLogcatReader {
    public interface Callback {
        void onReceiveLog(LogcatInfo logcatInfo);
    }
}
