/*
 * Wraps a RatingBar change listener so that each rating change is passed to
 * SdkBizDataApi.trackViewOnClick with the bar itself, then forwarded to the wrapped listener.
 */
package com.q1.sdk.common.report.analytics;

import android.widget.RatingBar;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WrapperOnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RatingBar.OnRatingBarChangeListener source;

    public WrapperOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener source) {
        this.source = source;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{ratingBar, new Float(rating), new Byte(fromUser ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 934,
                new Class[]{RatingBar.class, float.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Only the view is tracked, while the rating and the fromUser flag go to the wrapped
        // listener alone. Changes with fromUser false are tracked as well, since nothing here
        // checks the flag.
        SdkBizDataApi.trackViewOnClick(ratingBar);

        if (source != null) {
            source.onRatingChanged(ratingBar, rating, fromUser);
        }
    }
}
