/*
 * Stand-in for the optional union-ad module (Q1UnionAd), which is not part of this build. It
 * answers as an ad network with nothing to show: every load or show tells the callback there is
 * no ad.
 */
package com.q1.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.q1.sdk.ad.entity.AdTransInfo;

public class Q1UnionAd {
    private static final String TAG = "Q1UnionAd";
    private static final int NO_AD = -1;
    private static final String NO_AD_MSG = "no ad available";

    public static void init(Context context) {
        Log.i(TAG, "init: no ad network in this package");
    }

    public static void loadAd(AdTransInfo info, UnionAdParam param, DefaultAdCallback callback) {
        noAd(callback);
    }

    public static void showAd(AdTransInfo info, UnionAdParam param, DefaultAdCallback callback) {
        noAd(callback);
    }

    public static void loadAndShowAD(AdTransInfo info, UnionAdParam param, DefaultAdCallback callback) {
        noAd(callback);
    }

    private static void noAd(DefaultAdCallback callback) {
        if (callback != null) {
            callback.onError(NO_AD, NO_AD_MSG);
        }
    }
}
