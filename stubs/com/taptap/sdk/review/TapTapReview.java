/*
 * Stand-in for the TapTap SDK (TapTapReview), written from the calls this project makes. TapTap is
 * not part of this build: no review page is opened.
 */
package com.taptap.sdk.review;

import android.util.Log;

public final class TapTapReview {

    private TapTapReview() {
    }

    public static void openReview() {
        Log.i("TapTapReview", "TapTap review is not available in this build");
    }
}
