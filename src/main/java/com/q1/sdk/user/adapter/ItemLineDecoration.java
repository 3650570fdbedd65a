/*
 * Subclasses DividerItemDecoration only so that callers can pass the divider drawable through
 * setDivider, which forwards it to setDrawable.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 列表条目之间的分隔线，图片由调用方给出
 */
public class ItemLineDecoration extends DividerItemDecoration {

    public ItemLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public void setDivider(Drawable divider) {
        setDrawable(divider);
    }
}
