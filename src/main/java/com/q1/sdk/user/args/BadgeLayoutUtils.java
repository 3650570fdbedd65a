/*
 * Sizes and labels a MsgView badge, either from a count or from a fixed pixel size. Both methods
 * cast the view's layout params to RelativeLayout.LayoutParams, so the badge must be placed inside
 * a RelativeLayout. Both return without change when the view is null.
 */
package com.q1.sdk.user.args;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.q1.sdk.user.ui.weight.slidingtab.MsgView;

/**
 * MsgView Layout management <br />
 */
public class BadgeLayoutUtils {


    /**
     * Set as a number
     *
     * @param msgView        msgView
     * @param badgeTextCount badgeTextCount
     */
    public static void setBadgeCount(MsgView msgView, int badgeTextCount) {
        
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();

        msgView.setVisibility(View.VISIBLE);

        // A count of zero or less hides the text and stroke and shrinks the badge to a 5dp dot; at
        // density 2.0 that is a 10x10 px dot.
        if (badgeTextCount <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            // Counts from 1 to 9 get a fixed 18dp square. Counts from 10 to 99 wrap their content
            // with 6dp side padding. Counts of 100 and above show "99+" at the same padded width.
            if (badgeTextCount > 0 && badgeTextCount < 10) {
                lp.width = (int) (18 * dm.density);
                msgView.setText(badgeTextCount + "");
            } else if (badgeTextCount > 9 && badgeTextCount < 100) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(badgeTextCount + "");
            } else {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);

        }
    }



    /**
     * Set size
     *
     * @param msgView msgView
     * @param size    size
     */
    public static void setBadgeSize(MsgView msgView, int size) {
        
        if (msgView == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        // The size is in raw pixels and is not scaled by density; it is applied to both width and
        // height.
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }



}
