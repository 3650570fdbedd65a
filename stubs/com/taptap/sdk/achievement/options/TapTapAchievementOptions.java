/*
 * Stand-in for the TapTap SDK (TapTapAchievementOptions), written from the calls this project
 * makes. TapTap is not part of this build: the achievement module options given to TapTapSdk.init.
 */
package com.taptap.sdk.achievement.options;

import com.taptap.sdk.core.TapTapSdkBaseOptions;

public class TapTapAchievementOptions implements TapTapSdkBaseOptions {

    private final boolean enableToast;

    public TapTapAchievementOptions(boolean enableToast) {
        this.enableToast = enableToast;
    }
}
