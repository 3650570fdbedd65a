/*
 * A RecyclerView that lets the user drag the list past its top or bottom edge in place of the
 * platform edge glow, then springs it back when released. The view registers itself as its own
 * touch listener. MOVE events go to the current TouchHandler's onMove, UP and CANCEL go to its
 * onRelease, and every other action returns false so RecyclerView handles it as usual. The three
 * handlers share one PointerState, filled when an over-scroll begins, and the overScrollOffset
 * velocity, written while dragging and read when the rebound is built. Handlers change only
 * through setCurrentHandler, which installs the new one and then calls its onAttach.
 */
package com.q1.sdk.user.ui.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Dragging past the top or bottom edge translates the whole view with the finger, and release
 * animates it back. Touches pass from DownTouchHandler (idle) to MoveTouchHandler (dragging) to
 * BounceBackListener (rebound) and back to DownTouchHandler. Each non-trivial method first offers
 * the call to PatchProxy; when it reports handled, its result replaces the body.
 */
public class OverScrollRecyclerView extends EmptyRecyclerView implements View.OnTouchListener {
    /**
     * Static hook passed to every PatchProxy.proxy call of the outer class; the three handler
     * classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Divisor for a move that continues the over-scroll direction, so the view travels half the
     * finger distance: 40 px of finger travel gives 20 px of translation.
     */
    private static final float SAME_DIRECTION_DAMPING = 2f;
    /**
     * Divisor for a move back toward the rest position; with 1 the view follows the finger one to
     * one.
     */
    private static final float OPPOSITE_DIRECTION_DAMPING = 1f;
    /**
     * Base of the rebound math: with -2 the fling phase lasts velocity / 2 ms and covers velocity
     * squared / 4 px (see buildReboundAnimator).
     */
    private static final float REBOUND_DIVISOR = -2f;
    /**
     * Spring duration when the distance used for timing equals the full view height; smaller
     * distances scale it down linearly.
     */
    private static final int MAX_DURATION_MS = 800;
    /**
     * Floor on spring duration, so a spring never runs shorter than 200 ms.
     */
    private static final int MIN_DURATION_MS = 200;

    /**
     * Pixels per millisecond of the last damped move; written only by MoveTouchHandler.onMove when
     * event time advanced, and read by buildReboundAnimator.
     */
    private float overScrollOffset;//滚动位移速度 正:向下滚动 负:向上滚动
    /**
     * One instance shared by all handlers: DownTouchHandler writes it when an over-scroll starts,
     * and MoveTouchHandler and BounceBackListener read it until the rebound ends.
     */
    private final PointerState pointerState = new PointerState();
    /**
     * Starts as downHandler in init and changes only through setCurrentHandler.
     */
    private TouchHandler currentHandler;
    private DownTouchHandler downHandler;
    private MoveTouchHandler moveHandler;
    private BounceBackListener bounceHandler;
    /**
     * Alias for this, so the inner classes and the listener calls name the list explicitly.
     */
    private final RecyclerView recyclerView = this;

    private void applyTranslation(View view, float translationY) {
        if (PatchProxy.proxy(new Object[]{view, new Float(translationY)}, this, changeQuickRedirect, false, 2089,
                new Class[]{View.class, float.class}, void.class).isSupported) {
            return;
        }
        view.setTranslationY(translationY);
    }

    /**
     * offsetLocation shifts the event by translationY minus its first pointer's y, which leaves
     * that pointer at y = translationY in the event's coordinates.
     */
    private void applyTranslationWithEvent(View view, float translationY, MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{view, new Float(translationY), event}, this, changeQuickRedirect, false, 2090,
                new Class[]{View.class, float.class, MotionEvent.class}, void.class).isSupported) {
            return;
        }
        view.setTranslationY(translationY);
        event.offsetLocation(0, translationY - event.getY(0));
    }

    /**
     * Records what the rebound animates, the translation at the moment release starts, and the
     * view height. createSpringAnimator uses the height as the distance that maps to
     * MAX_DURATION_MS.
     */
    private void captureTarget(View view, AnimTarget target) {
        if (PatchProxy.proxy(new Object[]{view, target}, this, changeQuickRedirect, false, 2085,
                new Class[]{View.class, AnimTarget.class}, void.class).isSupported) {
            return;
        }
        target.property = View.TRANSLATION_Y;
        target.startValue = view.getTranslationY();
        target.range = view.getHeight();
    }

    /**
     * The new handler is installed before onAttach runs, and onAttach gets the previous one; only
     * BounceBackListener does anything there, by starting the rebound animation.
     */
    private void setCurrentHandler(TouchHandler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 2084,
                new Class[]{TouchHandler.class}, void.class).isSupported) {
            return;
        }
        TouchHandler oldHandler = currentHandler;
        currentHandler = handler;
        currentHandler.onAttach(oldHandler);
    }

    private boolean isAtTop(View view) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2087,
                new Class[]{View.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // canScrollVertically(-1) is false when the content cannot move further up, meaning the
        // list shows its top.
        return !view.canScrollVertically(-1);
    }

    private boolean isAtBottom(View view) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2088,
                new Class[]{View.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // canScrollVertically(1) is false when the content cannot move further down, meaning the
        // list shows its bottom.
        return !view.canScrollVertically(1);
    }

    /**
     * Measures from the oldest batched sample of this MOVE event to its current position. Returns
     * false and leaves result untouched when there is no history or the move is mostly horizontal.
     */
    private boolean computeMoveDelta(View view, MoveDelta result, MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, result, event}, this, changeQuickRedirect, false, 2086,
                new Class[]{View.class, MoveDelta.class, MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A MOVE with no batched history has no earlier point to measure from.
        if (event.getHistorySize() == 0) return false;

        // Get the movement distance of the Y and X axis
        float deltaY = event.getY(0) - event.getHistoricalY(0, 0);
        // Compared with deltaY on the next line; equal magnitudes count as vertical, so dy = 5, dx
        // = -5 is accepted, while dy = 4, dx = 10 is rejected.
        float deltaX = event.getX(0) - event.getHistoricalX(0, 0);

        // If the X-axis distance is greater than the Y-axis distance, it is considered as a pan, and it does not work.
        if (Math.abs(deltaY) < Math.abs(deltaX)) return false;

        // Translation before this move; callers add the damped deltaY to it.
        result.startTranslation = view.getTranslationY();
        result.deltaY = deltaY;
        // A zero deltaY counts as upward.
        result.isDownward = deltaY > 0;

        return true;
    }

    /**
     * These static accessors give the inner handlers the outer instance's private state and
     * methods; each one only forwards, apart from the patch check.
     */
    public static float setOverScrollOffset(OverScrollRecyclerView view, float offset) {
        view.overScrollOffset = offset;
        return offset;
    }

    public static float getOverScrollOffset(OverScrollRecyclerView view) {
        return view.overScrollOffset;
    }

    public static RecyclerView getRecyclerView(OverScrollRecyclerView view) {
        return view.recyclerView;
    }

    public static PointerState getPointerState(OverScrollRecyclerView view) {
        return view.pointerState;
    }

    public static MoveTouchHandler getMoveHandler(OverScrollRecyclerView view) {
        return view.moveHandler;
    }

    public static BounceBackListener getBounceHandler(OverScrollRecyclerView view) {
        return view.bounceHandler;
    }

    public static DownTouchHandler getDownHandler(OverScrollRecyclerView view) {
        return view.downHandler;
    }

    public static void translateViewStatic(OverScrollRecyclerView view, View target, float translationY) {
        if (PatchProxy.proxy(new Object[]{view, target, new Float(translationY)}, null, changeQuickRedirect, true, 2096,
                new Class[]{OverScrollRecyclerView.class, View.class, float.class}, void.class).isSupported) {
            return;
        }
        view.applyTranslation(target, translationY);
    }

    public static void translateViewWithEventStatic(OverScrollRecyclerView view, View target, float translationY,
            MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{view, target, new Float(translationY), event}, null, changeQuickRedirect, true, 2095,
                new Class[]{OverScrollRecyclerView.class, View.class, float.class, MotionEvent.class}, void.class).isSupported) {
            return;
        }
        view.applyTranslationWithEvent(target, translationY, event);
    }

    public static void captureTargetStatic(OverScrollRecyclerView view, View target, AnimTarget animTarget) {
        if (PatchProxy.proxy(new Object[]{view, target, animTarget}, null, changeQuickRedirect, true, 2097,
                new Class[]{OverScrollRecyclerView.class, View.class, AnimTarget.class}, void.class).isSupported) {
            return;
        }
        view.captureTarget(target, animTarget);
    }

    public static void setHandler(OverScrollRecyclerView view, TouchHandler handler) {
        if (PatchProxy.proxy(new Object[]{view, handler}, null, changeQuickRedirect, true, 2094,
                new Class[]{OverScrollRecyclerView.class, TouchHandler.class}, void.class).isSupported) {
            return;
        }
        view.setCurrentHandler(handler);
    }

    public static boolean checkAtTop(OverScrollRecyclerView view, View target) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, target}, null, changeQuickRedirect, true, 2092,
                new Class[]{OverScrollRecyclerView.class, View.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return view.isAtTop(target);
    }

    public static boolean checkAtBottom(OverScrollRecyclerView view, View target) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, target}, null, changeQuickRedirect, true, 2093,
                new Class[]{OverScrollRecyclerView.class, View.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return view.isAtBottom(target);
    }

    public static boolean computeMoveDeltaStatic(OverScrollRecyclerView view, View target, MoveDelta result,
            MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, target, result, event}, null, changeQuickRedirect, true, 2091,
                new Class[]{OverScrollRecyclerView.class, View.class, MoveDelta.class, MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return view.computeMoveDelta(target, result, event);
    }

    public OverScrollRecyclerView(Context context) {
        this(context, null);
    }

    public OverScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including recyclerView = this, run after super returns and before init,
     * so the handlers built there see a non-null list.
     */
    public OverScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2083, new Class[0], void.class).isSupported) {
            return;
        }
        // BounceBackListener captures the list in its targetView field when built here.
        bounceHandler = new BounceBackListener();
        moveHandler = new MoveTouchHandler();
        downHandler = new DownTouchHandler();
        currentHandler = downHandler;

        updateEmptyView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void updateEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2081, new Class[0], void.class).isSupported) {
            return;
        }
        // Turning off the platform over-scroll effect leaves only the drag-and-rebound effect of
        // this class.
        recyclerView.setOnTouchListener(this);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void disableOverScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2082, new Class[0], void.class).isSupported) {
            return;
        }
        // Removes the listener, which stops all handler dispatch, and restores the platform edge
        // effect.
        recyclerView.setOnTouchListener(null);
        recyclerView.setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is repeated on each attach because onDetachedFromWindow removes the
        // listener.
        updateEmptyView();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2080, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        disableOverScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 2079,
                new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // DOWN falls to default and returns false, so RecyclerView still receives it. Whenever a
        // handler returns true, the event does not reach RecyclerView's own onTouchEvent.
        switch (event.getAction()) {
            default:
                return false;
            case MotionEvent.ACTION_MOVE:
                return currentHandler.onMove(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return currentHandler.onRelease(event);
        }
    }

    /**
     * One state of the over-scroll gesture; returning true from onMove or onRelease consumes the
     * event.
     */
    public interface TouchHandler {
        void onAttach(TouchHandler from);

        boolean onMove(MotionEvent event);

        boolean onRelease(MotionEvent event);
    }

    /**
     * Rebound state: it starts the return animation when attached, consumes every touch event
     * while it runs, and hands control back to DownTouchHandler when it ends.
     */
    public class BounceBackListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, TouchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Interpolator interpolator = new DecelerateInterpolator();
        /**
         * -2, giving the fling phase a duration of velocity / 2 ms.
         */
        private final float springDivisor = REBOUND_DIVISOR;
        /**
         * -4: squaring the velocity and dividing by this gives a value that is never positive, and
         * it is negated below.
         */
        private final float flingDivisor = REBOUND_DIVISOR * 2f;

        /**
         * Set when init builds this handler, after the outer recyclerView field already holds the
         * list.
         */
        final View targetView = getRecyclerView(OverScrollRecyclerView.this);

        private final AnimTarget target;

        public BounceBackListener() {
            this.target = new AnimTarget();
        }

        /**
         * Worked example: velocity 3 px/ms, scrollingDown true, current translation 120. Then dx =
         * -3 / -2 = 1.5, cast to 1 ms; flingDistance = 9 / -4 * -1 = 2.25; reboundEnd = 122.25. A
         * fling to 122.25 is followed by a spring to lastY.
         */
        private Animator buildReboundAnimator() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2100,
                    new Class[0], Animator.class);
            if (patchResult.isSupported) {
                return (Animator) patchResult.result;
            }
            captureTargetStatic(OverScrollRecyclerView.this, targetView, target);

            // The spring alone is used when velocity is zero or points against the direction the
            // over-scroll began in, for example offset -0.5 while scrollingDown.
            if (getOverScrollOffset(OverScrollRecyclerView.this) == 0 ||
                    (getOverScrollOffset(OverScrollRecyclerView.this) < 0 && getPointerState(OverScrollRecyclerView.this).scrollingDown) ||
                    (getOverScrollOffset(OverScrollRecyclerView.this) > 0 && !getPointerState(OverScrollRecyclerView.this).scrollingDown)) {
                return createSpringAnimator(target.startValue);
            }

            // Compute Spring Animator duration
            float dx = 0f - getOverScrollOffset(OverScrollRecyclerView.this);
            // A negative result, from a negative velocity, is clamped to a zero duration below.
            dx /= springDivisor;
            float duration = dx < 0 ? 0 : dx;

            // Compute Fling Animator effective distance
            float flingDistance = (getOverScrollOffset(OverScrollRecyclerView.this) * getOverScrollOffset(OverScrollRecyclerView.this)) / flingDivisor;
            // flingDistance is never negative, so reboundEnd is never below startValue, whichever
            // edge was dragged.
            flingDistance *= -1;

            float reboundEnd = target.startValue + flingDistance;

            // The float duration is truncated to whole milliseconds.
            ObjectAnimator dragAnimator = createAnimator(targetView, (int) duration, reboundEnd);
            ObjectAnimator springAnimator = createSpringAnimator(reboundEnd);
            AnimatorSet springSet = new AnimatorSet();
            // The AnimatorSet runs the fling to reboundEnd first, then the spring back to lastY.
            springSet.playSequentially(dragAnimator, springAnimator);

            return springSet;
        }

        /**
         * Always animates to PointerState.lastY; targetValue only sets the duration, |targetValue|
         * / range * 800 ms with a 200 ms minimum. On a 1200 px view, 300 gives 200 ms and 900
         * gives 600 ms.
         */
        private ObjectAnimator createSpringAnimator(float targetValue) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Float(targetValue)}, this, changeQuickRedirect, false, 2102,
                    new Class[]{float.class}, ObjectAnimator.class);
            if (patchResult.isSupported) {
                return (ObjectAnimator) patchResult.result;
            }
            float dist = Math.abs(targetValue);
            float f = dist / target.range;
            float duration = f * MAX_DURATION_MS;

            // With a single value, ofFloat starts from the property's current value when the
            // animation begins.
            ObjectAnimator result = ObjectAnimator.ofFloat(
                    targetView,
                    target.property,
                    getPointerState(OverScrollRecyclerView.this).lastY);

            result.setDuration(Math.max((int) duration, MIN_DURATION_MS));
            result.setInterpolator(interpolator);
            result.addUpdateListener(this);

            return result;
        }

        private ObjectAnimator createAnimator(View target, int duration, float targetValue) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{target, new Integer(duration), new Float(targetValue)},
                    this, changeQuickRedirect, false, 2101, new Class[]{View.class, int.class, float.class}, ObjectAnimator.class);
            if (patchResult.isSupported) {
                return (ObjectAnimator) patchResult.result;
            }
            // Animates translationY from its current value to targetValue.
            ObjectAnimator result = ObjectAnimator.ofFloat(target, this.target.property, targetValue);
            result.setDuration(duration);
            result.setInterpolator(interpolator);
            result.addUpdateListener(this);

            return result;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2099,
                    new Class[]{Animator.class}, void.class).isSupported) {
                return;
            }
            // The listener sits on the returned animator (the whole set in the fling case), so
            // this switch back to idle happens once, after the last phase.
            OverScrollRecyclerView.setHandler(OverScrollRecyclerView.this, getDownHandler(OverScrollRecyclerView.this));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAttach(TouchHandler from) {
            if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 2098,
                    new Class[]{TouchHandler.class}, void.class).isSupported) {
                return;
            }
            // Built from the state the drag left behind: overScrollOffset, the shared
            // PointerState, and the translation at this moment.
            Animator reboundAnimator = buildReboundAnimator();
            reboundAnimator.addListener(this);
            reboundAnimator.start();
        }

        @Override
        public boolean onMove(MotionEvent event) {
            // Moves during the rebound are consumed so RecyclerView does not scroll the list while
            // it animates.
            return true;
        }

        @Override
        public boolean onRelease(MotionEvent event) {
            return true;
        }
    }

    /**
     * Drag state: translates the view on each MOVE and leaves on release, on a pointer change, or
     * when the drag crosses back over the rest position.
     */
    public class MoveTouchHandler implements TouchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final float sameDirDamping = SAME_DIRECTION_DAMPING;
        private final float oppDirDamping = OPPOSITE_DIRECTION_DAMPING;
        /**
         * Reused for every event; computeMoveDelta overwrites it only when it returns true.
         */
        private final MoveDelta moveDelta = new MoveDelta();

        @Override
        public void onAttach(TouchHandler from) {
        }

        @Override
        public boolean onMove(MotionEvent event) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2104,
                    new Class[]{MotionEvent.class}, boolean.class);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
            final PointerState pState = getPointerState(OverScrollRecyclerView.this);

            // Compares the first pointer of this event with the one recorded at start; a mismatch
            // starts the rebound and consumes the event.
            if (pState.pointerId != event.getPointerId(0)) {
                OverScrollRecyclerView.setHandler(OverScrollRecyclerView.this, getBounceHandler(OverScrollRecyclerView.this));
                return true;
            }

            final View targetView = OverScrollRecyclerView.getRecyclerView(OverScrollRecyclerView.this);

            // A MOVE without history, or one that is mostly horizontal, is consumed without moving
            // the view.
            if (!OverScrollRecyclerView.computeMoveDeltaStatic(OverScrollRecyclerView.this, targetView, moveDelta, event))
                return true;

            // With scrollingDown true, a 30 px downward move becomes 15 px; a 30 px upward move
            // stays -30 px.
            final float deltaY = moveDelta.deltaY / ((moveDelta.isDownward == pState.scrollingDown) ? sameDirDamping : oppDirDamping);
            float nextY = moveDelta.startTranslation + deltaY;

            // Crossing back past the rest translation lastY ends the over-scroll. The view is
            // pinned at lastY and DownTouchHandler takes over, so later moves scroll the list.
            // Example: lastY 0, start 10, deltaY -30 gives nextY -20, which is at or below 0.
            if ((pState.scrollingDown && !moveDelta.isDownward && nextY <= pState.lastY)
                    || (!pState.scrollingDown && moveDelta.isDownward && nextY >= pState.lastY)) {
                translateViewWithEventStatic(OverScrollRecyclerView.this, targetView, pState.lastY, event);
                OverScrollRecyclerView.setHandler(OverScrollRecyclerView.this, getDownHandler(OverScrollRecyclerView.this));
                return true;
            }

            // Keeps ancestor views from intercepting the rest of the drag.
            if (targetView.getParent() != null)
                targetView.getParent().requestDisallowInterceptTouchEvent(true);

            // Milliseconds since the oldest batched sample; velocity is the damped delta over this
            // span, so 15 px over 10 ms gives 1.5.
            final long timeDelta = event.getEventTime() - event.getHistoricalEventTime(0);

            if (timeDelta > 0)
                setOverScrollOffset(OverScrollRecyclerView.this, deltaY / timeDelta);

            translateViewStatic(OverScrollRecyclerView.this, targetView, nextY);

            return true;
        }

        @Override
        public boolean onRelease(MotionEvent event) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2105,
                    new Class[]{MotionEvent.class}, boolean.class);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
            // Returning false lets RecyclerView also receive the UP or CANCEL.
            OverScrollRecyclerView.setHandler(OverScrollRecyclerView.this, getBounceHandler(OverScrollRecyclerView.this));
            return false;
        }
    }

    /**
     * Idle state: it watches moves and hands off to MoveTouchHandler once the list is at an edge
     * and the finger pulls past it.
     */
    public class DownTouchHandler implements TouchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final MoveDelta delta = new MoveDelta();

        @Override
        public void onAttach(TouchHandler from) {

        }

        @Override
        public boolean onMove(MotionEvent event) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2103,
                    new Class[]{MotionEvent.class}, boolean.class);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
            // Until an over-scroll starts, returning false leaves the event to RecyclerView's
            // normal scrolling.
            if (!OverScrollRecyclerView.computeMoveDeltaStatic(OverScrollRecyclerView.this, OverScrollRecyclerView.getRecyclerView(OverScrollRecyclerView.this), delta, event))
                return false;

            // Over-scroll starts only when the list is at its top and the finger moves down, or at
            // its bottom and the finger moves up.
            if (!((OverScrollRecyclerView.checkAtTop(OverScrollRecyclerView.this, OverScrollRecyclerView.getRecyclerView(OverScrollRecyclerView.this)) && delta.isDownward) || (OverScrollRecyclerView.checkAtBottom(OverScrollRecyclerView.this, OverScrollRecyclerView.getRecyclerView(OverScrollRecyclerView.this)) && !delta.isDownward)))
                return false;

            getPointerState(OverScrollRecyclerView.this).pointerId = event.getPointerId(0);
            // The translation before this move becomes the rest position that the drag and the
            // rebound return to.
            getPointerState(OverScrollRecyclerView.this).lastY = delta.startTranslation;
            getPointerState(OverScrollRecyclerView.this).scrollingDown = delta.isDownward;

            OverScrollRecyclerView.setHandler(OverScrollRecyclerView.this, getMoveHandler(OverScrollRecyclerView.this));

            // The same event goes straight to the drag handler, so the first over-scroll move
            // already translates the view.
            return getMoveHandler(OverScrollRecyclerView.this).onMove(event);
        }

        @Override
        public boolean onRelease(MotionEvent event) {
            return false;
        }
    }

    /**
     * Output of computeMoveDelta; each handler holds its own instance.
     */
    public static class MoveDelta {
        float startTranslation;
        boolean isDownward;
        float deltaY;
    }

    /**
     * Filled by captureTarget when a rebound is built.
     */
    public static class AnimTarget {
        Property<View, Float> property;
        float startValue;
        float range;
    }

    /**
     * Start-of-over-scroll snapshot written by DownTouchHandler.onMove.
     */
    public static class PointerState {
        int pointerId;
        float lastY;
        boolean scrollingDown;
    }
}
