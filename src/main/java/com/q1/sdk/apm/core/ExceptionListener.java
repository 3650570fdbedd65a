package com.q1.sdk.apm.core;

import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;

/** Told each crash and each main-thread block the APM records. */
public interface ExceptionListener {
    void onCrash(CrashInfo crashInfo);

    void onBlock(BlockInfo blockInfo);
}
