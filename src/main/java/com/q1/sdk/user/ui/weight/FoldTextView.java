/*
 * Shows a list of strings in a grid and folds it to collapsedRows rows or unfolds it to all rows,
 * one row at a time, by changing how many items the adapter shows. setupViews inflates the layout,
 * builds the two icon rotations and wires a GridLayoutManager and a StringAdapter into the list.
 * The first setTextList call decides whether folding is offered and sets the first limit. A click
 * on the icon or the list flips expanded and starts a thread that posts one row count every 20 ms
 * to updateHandler. The handler applies columns times that count as the new limit on the view's
 * own thread.
 */
package com.q1.sdk.user.ui.weight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.StringAdapter;
import com.q1.sdk.user.adapter.decoration.MyDecoration;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class FoldTextView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StringAdapter adapter;
    RotateAnimation collapseAnimation;
    /**
     * Rows kept visible when folded; the first-bind check and both stepping threads read it.
     */
    int collapsedRows = 1;
    int columns = 1;
    RotateAnimation expandAnimation;
    boolean expanded = false;
    /**
     * setTextList decides folding, rowCount and the first limit only while this is true; later
     * calls only swap the items.
     */
    boolean firstBind = true;
    View foldView;
    private GridLayoutManager layoutManager;
    /**
     * Total rows for all items, set on the first bind only when folding is offered; otherwise it
     * stays 0.
     */
    int rowCount = 0;
    ViewHolder viewHolder;
    /**
     * The stepping threads send the literals 2 and 1, which match these values.
     */
    final int whatCollapse = 2;
    final int whatExpand = 1;
    /**
     * Created with no Looper argument, so it runs on the thread that built the view. The stepping
     * threads therefore post here and the adapter is only touched on that thread. The message obj
     * is the target row count, and the limit becomes columns * rows. Steps whose what value does
     * not match the current expanded state are dropped.
     */
    Handler updateHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2068, new Class[]{Message.class}, Void.TYPE).isSupported) {
                int intValue = ((Integer) message.obj).intValue();
                if (FoldTextView.this.adapter != null && (message.what == FoldTextView.this.whatExpand) == FoldTextView.this.expanded) {
                    // With 3 columns, a step of 4 rows shows 12 items.
                    FoldTextView.this.adapter.setLimit(FoldTextView.this.columns * intValue);
                }
            }
        }
    };
    View.OnClickListener toggleListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2069, new Class[]{View.class}, Void.TYPE).isSupported) {
                if (FoldTextView.this.expanded) {
                    // Shrink the visible rows one step at a time
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2070, new Class[0], Void.TYPE).isSupported) {
                                // Counts down from rowCount: with rowCount 4 and collapsedRows 1
                                // it posts 3, 2 and 1, about 20 ms apart, then ends.
                                int row = FoldTextView.this.rowCount;
                                while (true) {
                                    int i = row - 1;
                                    if (row > FoldTextView.this.collapsedRows) {
                                        Message obtain = Message.obtain();
                                        obtain.what = 2;
                                        obtain.obj = Integer.valueOf(i);
                                        FoldTextView.this.updateHandler.sendMessage(obtain);
                                        try {
                                            // The pause spaces out the steps, so the list shrinks
                                            // row by row instead of in one jump.
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        row = i;
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }).start();
                    // Rotates the icon from 180 back to 0 degrees; fill-after keeps the end angle
                    // once the 300 ms run is over.
                    FoldTextView.this.viewHolder.foldIcon.setAnimation(FoldTextView.this.collapseAnimation);
                    FoldTextView.this.collapseAnimation.startNow();
                    // Set after the thread starts. When the handler's thread is the one running
                    // this click, each message waits until onClick returns, so its step still sees
                    // the new value.
                    FoldTextView.this.expanded = false;
                    return;
                }
                // Grow the visible rows one step at a time
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2071, new Class[0], Void.TYPE).isSupported) {
                            // Counts up from collapsedRows: with collapsedRows 1 and rowCount 4 it
                            // posts 2, 3 and 4, then ends.
                            int row = FoldTextView.this.collapsedRows;
                            while (true) {
                                int i = row + 1;
                                if (row < FoldTextView.this.rowCount) {
                                    Message obtain = Message.obtain();
                                    obtain.what = 1;
                                    obtain.obj = Integer.valueOf(i);
                                    FoldTextView.this.updateHandler.sendMessage(obtain);
                                    try {
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    row = i;
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }).start();
                FoldTextView.this.viewHolder.foldIcon.setAnimation(FoldTextView.this.expandAnimation);
                FoldTextView.this.expandAnimation.startNow();
                FoldTextView.this.expanded = true;
            }
        }
    };

    /**
     * Holds the fold icon and the list found in the inflated layout; it is built with the
     * FoldTextView itself, so the lookup searches the whole child tree.
     */
    public static class ViewHolder {
        ImageView foldIcon;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_fold);
            this.foldIcon = (ImageView) view.findViewById(R.id.ivFold);
        }
    }

    public FoldTextView(Context context) {
        super(context);
        setupViews();
    }

    public static StringAdapter adapterOf(FoldTextView foldTextView) {
        return foldTextView.adapter;
    }

    private void setupViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2065, new Class[0], Void.TYPE).isSupported) {
            // Full parent width and content height for the inflated layout.
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            View inflate = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.q1_user_view_widget_foldtextview, null);
            this.foldView = inflate;
            addView(inflate, layoutParams);
            // Both rotations turn about the icon's own centre over 300 ms and keep their end
            // angle, so the icon stays turned while the list is unfolded.
            this.expandAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            this.expandAnimation.setDuration(300);
            this.expandAnimation.setFillAfter(true);
            this.collapseAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            this.collapseAnimation.setDuration(300);
            this.collapseAnimation.setFillAfter(true);
            this.viewHolder = new ViewHolder(this);
            // Built with the current columns, which is 1 during construction; setColumn updates
            // the span count later.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), this.columns);
            this.layoutManager = gridLayoutManager;
            this.viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            this.viewHolder.recyclerView.addItemDecoration(new MyDecoration(this.columns, 8));
            StringAdapter stringAdapter = new StringAdapter();
            this.adapter = stringAdapter;
            this.viewHolder.recyclerView.setAdapter(stringAdapter);
            this.viewHolder.recyclerView.setHasFixedSize(true);
            this.viewHolder.recyclerView.setNestedScrollingEnabled(false);
            this.viewHolder.recyclerView.setItemViewCacheSize(200);
            RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
            recycledViewPool.setMaxRecycledViews(0, 10);
            this.viewHolder.recyclerView.setRecycledViewPool(recycledViewPool);
        }
    }

    /**
     * Call this before the first setTextList, because rowCount and the first limit are computed
     * from columns only then.
     */
    public void setColumn(int columns) {
        if (!PatchProxy.proxy(new Object[]{new Integer(columns)}, this, changeQuickRedirect, false, 2066, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.columns = columns;
            GridLayoutManager gridLayoutManager = this.layoutManager;
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(columns);
            }
        }
    }

    public void setTextList(ArrayList<String> arrayList) {
        if (!PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 2067, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            StringAdapter stringAdapter = this.adapter;
            if (stringAdapter != null) {
                // Items go to the adapter on every call while it exists; the fold setup below runs
                // only on the first call.
                stringAdapter.setItems(arrayList);
            }
            if (this.firstBind) {
                int size = arrayList.size();
                // Compares the item count with the items that fit in collapsedRows. The first limit
                // of one row's worth of items equals columns only while collapsedRows is 1.
                if (size > this.collapsedRows * this.columns) {
                    int i = this.columns;
                    // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and the
                    // first limit of 3 items shows one row.
                    this.rowCount = (size + i - 1) / i;
                    this.adapter.setLimit(i);
                    this.viewHolder.foldIcon.setVisibility(0);
                    // Both the icon and the list itself get the toggle listener.
                    this.viewHolder.foldIcon.setOnClickListener(this.toggleListener);
                    this.viewHolder.recyclerView.setOnClickListener(this.toggleListener);
                    this.expanded = false;
                } else {
                    // Too few items to fold: the icon is hidden, no toggle listener is attached,
                    // and the view counts as expanded, with a limit that shows all collapsedRows.
                    this.viewHolder.foldIcon.setVisibility(8);
                    this.expanded = true;
                    this.adapter.setLimit(this.collapsedRows * this.columns);
                }
                // Cleared only here, so the fold setup never runs again, even if a later list is
                // longer.
                this.firstBind = false;
            }
        }
    }

    public FoldTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupViews();
    }

    @TargetApi(11)
    public FoldTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupViews();
    }
}
