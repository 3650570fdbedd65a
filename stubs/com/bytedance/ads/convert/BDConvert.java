/*
 * Stand-in for the ByteDance conversion SDK (BDConvert), written from the calls this project
 * makes. It is not part of this build: init does nothing and no conversion is reported.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public final class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
    }
}
