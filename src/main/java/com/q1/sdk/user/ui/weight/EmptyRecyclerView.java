/*
 * Shows an optional empty view in place of the list whenever the adapter has no items, and the
 * list in place of the empty view otherwise. setAdapter moves one shared observer from the old
 * adapter to the new one. Its change, insert and remove callbacks go through updateEmptyViewOf to
 * updateEmptyView. setAdapter and setEmptyView also refresh at once, and nothing changes until
 * both an adapter and an empty view are set.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class EmptyRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EmptyRecyclerView";
    /**
     * Only whole-data changes, inserts and removals refresh the views; other notifications, such
     * as moves, do not.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2062, new Class[0], Void.TYPE).isSupported) {
                EmptyRecyclerView.updateEmptyViewOf(EmptyRecyclerView.this);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (!PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 2063, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "onItemRangeInserted" + itemCount);
                EmptyRecyclerView.updateEmptyViewOf(EmptyRecyclerView.this);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (!PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 2064, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                EmptyRecyclerView.updateEmptyViewOf(EmptyRecyclerView.this);
            }
        }
    };
    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EmptyRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void updateEmptyView() {
        int i = 0;
        // Returns without change while either the empty view or the adapter is missing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2058, new Class[0], Void.TYPE).isSupported && this.emptyView != null && getAdapter() != null) {
            boolean isEmpty = false;
            // With 0 items the empty view becomes visible (0) and the list gone (8); with 3 items
            // it is the other way round.
            if (getAdapter().getItemCount() == 0) {
                isEmpty = true;
            }
            View view = this.emptyView;
            if (!isEmpty) {
                i = 8;
            }
            view.setVisibility(i);
            setVisibility(isEmpty ? 8 : 0);
        }
    }

    /**
     * Static entry the inner observer uses to reach updateEmptyView on its outer list.
     */
    public static void updateEmptyViewOf(EmptyRecyclerView emptyRecyclerView) {
        if (!PatchProxy.proxy(new Object[]{emptyRecyclerView}, null, changeQuickRedirect, true, 2061, new Class[]{EmptyRecyclerView.class}, Void.TYPE).isSupported) {
            emptyRecyclerView.updateEmptyView();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (!PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 2059, new Class[]{RecyclerView.Adapter.class}, Void.TYPE).isSupported) {
            RecyclerView.Adapter oldAdapter = getAdapter();
            // Detaching from the old adapter first stops its later notifications from driving this
            // view's visibility.
            if (oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
            }
            super.setAdapter(adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(this.adapterDataObserver);
            }
            // Refreshes at once, since registering the observer reports nothing by itself.
            updateEmptyView();
        }
    }

    public void setEmptyView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2060, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.emptyView = view;
            // Refreshes at once, so an empty view set after the adapter still gets the right
            // visibility.
            updateEmptyView();
        }
    }
}
