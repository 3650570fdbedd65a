/*
 * A TextView with centered white 11sp text over a red GradientDrawable, whose corner radius is set
 * to half the height whenever the size changes. This makes it a pill shape, or a circle when it is
 * square.
 */
package com.q1.sdk.user.ui.weight.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 角标：红底白字的圆角小标签，可带描边，无文字时为小圆点
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        background.setColor(Color.parseColor("#F6404F"));
        setBackground(background);
    }

    /**
     * The width is in pixels and the stroke is always white; the value is kept so getStrokeWidth
     * can return it.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes both ends fully round.
        background.setCornerRadius(h / 2f);
    }
}
