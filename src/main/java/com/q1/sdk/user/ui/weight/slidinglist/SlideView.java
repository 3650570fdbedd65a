/*
 * A horizontal row holding a content frame and, once setContentView has run, an 80dp delete area
 * past its right edge. Swiping left scrolls the whole row with scrollTo by up to the delete area's
 * width. onInterceptTouchEvent takes a horizontal move away from the children; onTouchEvent
 * follows the finger, and on release snaps open or shut through the Scroller, which computeScroll
 * advances. The listener hears START_SCROLL when a drag begins and ON or OFF when it settles. When
 * showDelete is false, none of this runs.
 */
package com.q1.sdk.user.ui.weight.slidinglist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.q1.sdk.user.R;

/**
 * 可左滑露出删除区的列表条目。内容由 setContentView 给出，右侧的删除区 id 为 R.id.holder。
 */
public class SlideView extends LinearLayout {

    public interface SlideListener {
        /**
         * @param slideState SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
         */
        void onSlide(View view, int slideState);
    }

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    /**
     * Both the delete area's width and the farthest the row scrolls.
     */
    private static final int HOLDER_WIDTH_DP = 80;

    private final Scroller scroller;
    private final int touchSlop;
    private final FrameLayout contentLayout;
    private View holderView;
    private SlideListener slideListener;
    private boolean showDelete = true;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so a drag either one starts is carried on
     * by onTouchEvent.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * x of the previous event, so each move scrolls only by its own step.
     */
    private float lastX;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        contentLayout = new FrameLayout(context);
        // The content fills the row's width, which keeps the delete area off screen until the row
        // is scrolled.
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        // The delete area is built once; later calls only replace the content.
        if (holderView == null) {
            // A layout around the label: the list adapters hold the delete area as a ViewGroup.
            FrameLayout deleteArea = new FrameLayout(getContext());
            deleteArea.setBackgroundColor(Color.parseColor("#F6404F"));
            TextView deleteView = new TextView(getContext());
            deleteView.setText("删除");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setGravity(Gravity.CENTER);
            deleteArea.addView(deleteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holderView = deleteArea;
            addView(holderView, new LayoutParams(holderWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The delete area answers to R.id.holder; an id of the same name inside the content
        // would shadow it, so the content's is cleared.
        View shadowing = view.findViewById(R.id.holder);
        if (shadowing != null) {
            shadowing.setId(View.NO_ID);
        }
        holderView.setId(R.id.holder);
    }

    public void setOnSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * 为 false 时不能滑开，已滑开的立即收起
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.showDelete = isShowDelete;
        if (!isShowDelete) {
            // The animation is stopped first so that computeScroll cannot move the row off zero
            // again.
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    public void close() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            // OFF is sent at once, before the closing animation ends.
            notifySlide(SLIDE_STATUS_OFF);
        }
    }

    private int holderWidth() {
        return (int) (HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    private int maxScroll() {
        return holderWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!showDelete) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down clears the previous gesture's state.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // The move must pass the touch slop and be more horizontal than vertical.
                // Returning true takes the rest of the gesture from the children, and the parent
                // is told not to intercept, so the list does not scroll meanwhile.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!showDelete) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Consuming the down keeps the following moves coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal slop is checked here, with no comparison against vertical
                // movement.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (dragging) {
                    // Moving left scrolls further. For example, scrollX 20, lastX 200 and x 180
                    // give 40, clamped to [0, maxScroll].
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll(), target)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The row opens past half the width. At density 2 the width is 160px, so a
                    // release at 81 opens and one at 80 closes.
                    boolean open = getScrollX() > maxScroll() / 2;
                    smoothScrollTo(open ? maxScroll() : 0);
                    notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        // The animation takes 3 ms per pixel, so a full 160px swing takes 480 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing and keeps asking for redraws until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void notifySlide(int state) {
        if (slideListener != null) {
            slideListener.onSlide(this, state);
        }
    }
}
