/*
 * A ListView with only the three standard constructors and no touch handling of its own; swipes
 * are left to the rows.
 */
package com.q1.sdk.user.ui.weight.slidinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 账号列表，条目为可左滑删除的 SlideView；横向滑动由条目自己处理。
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
