/*
 * Adds the same fixed gap, in pixels, on all four sides of every RecyclerView item, so two
 * neighbouring items end up two gaps apart.
 */
package com.q1.sdk.user.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import robust.ChangeQuickRedirect;

/**
 * 间距管理类
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;


    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.top = space;
        rect.bottom = space;
        rect.left = space;
        rect.right = space;
    }
}
