/*
 * Sets the spacing around grid cells. Every item gets `spacing` below it. Items in the first two
 * columns of each row also get a full outer margin and a narrower inner margin of spacing /
 * spanCount.
 */
package com.q1.sdk.user.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class MyDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spacing;
    private int spanCount;

    public MyDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // When PatchProxy reports the call as supported, the body is skipped and outRect keeps
        // whatever it already holds.
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 144,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        outRect.bottom = spacing;
        int position = parent.getChildAdapterPosition(view);
        // item position
        int column = position % spanCount; // item column

        // Example with spanCount 2 and spacing 20: column 0 gets left 20 and right 10, column 1
        // gets left 10 and right 20. Any column from 2 up gets only the bottom spacing.
        if (column == 0) {
            outRect.left = spacing;
            outRect.right = spacing / spanCount;
        } else if (column == 1) {
            outRect.left = spacing / spanCount;
            outRect.right = spacing;
        }
    }
}
