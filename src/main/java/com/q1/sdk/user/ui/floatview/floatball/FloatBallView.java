/*
 * Shows a draggable floating icon in its own window. Taps reach the host, and the icon can tuck
 * partly off-screen against a display edge. Touch events go from onTouchEvent to onTouchDown,
 * onTouchMove and onTouchUp: a drag moves the window through moveBy, and a release calls
 * snapToEdge, which picks the nearer edge (or a tucked "sleep" spot after a fast fling) and
 * animates there with ScrollRunnable. The scroller's onScroll feeds moveBy, and onScrollFinished
 * saves the position and schedules hideScheduler, which after two seconds calls enterSleep; onDraw
 * then slides the bitmap by hideScale. attachToWindow must run first: scheduleHide, enterSleep and
 * every window update check attached or windowManager.
 */
package com.q1.sdk.user.ui.floatview.floatball;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.user.repository.RedRepository;
import com.q1.sdk.user.ui.floatview.FloatBallFactory;
import com.q1.sdk.user.ui.floatview.FloatBallHost;
import com.q1.sdk.user.ui.floatview.FloatBallListener;
import com.q1.sdk.user.ui.floatview.FlingTracker;
import com.q1.sdk.user.ui.floatview.animation.DelayedRunnable;
import com.q1.sdk.user.ui.floatview.animation.ScrollCallback;
import com.q1.sdk.user.ui.floatview.animation.ScrollRunnable;
import com.q1.sdk.user.usecase.FloatBallManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 一个简单的悬浮球View
 */
public class FloatBallView extends View implements ScrollCallback {
    private final String tag = "FloatBallView";
    /**
     * Shared by every instance; each method passes it to PatchProxy.proxy together with its own
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies display width and height and the status bar height, receives the ball's current x/y
     * and is told of clicks.
     */
    private final FloatBallHost host;

    private final FloatBallConfig config;

    /**
     * Drives animated snaps; it reports progress back through onScroll and onScrollFinished on
     * this view.
     */
    private ScrollRunnable edgeScroller;

    /**
     * Distance in pixels the finger may travel from the down point before a touch stops counting
     * as a click.
     */
    private int touchSlop;

    private int size;

    /**
     * Raw screen coordinates: last* holds the previous move event, down* holds the ACTION_DOWN
     * point.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    /**
     * Decided per gesture: set from clickable on down and cleared once the finger passes
     * touchSlop.
     */
    private boolean isClick;

    /**
     * Stays true until the first measure with a non-zero icon height, which places the ball by
     * restorePosition.
     */
    private boolean needsInit = true;
    /**
     * Guards against adding the view twice or removing it when it is not in the window.
     */
    private boolean attached = false;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Fed every touch event; read and cleared only on release.
     */
    private FlingTracker velocityTracker;

    /**
     * Fling speeds captured in onTouchUp and zeroed again before it returns, so snaps outside a
     * touch never see a fling.
     */
    private int velocityX;
    private int velocityY;

    private boolean clickable = true; // Whether a touch may count as a click
    private boolean sleeping = false; // Whether the ball is tucked against an edge
    private boolean sleepEnabled = true;
    private boolean sleepHorizontal = true; // Is sleeping horizontally(on the left or the right)
    /**
     * Asks the next onMeasure to snap to an edge; it is dropped while a scroll is running.
     */
    private boolean needsRelayout = false;
    private boolean inBounds = true;

    /**
     * The sign chooses the slide direction in onDraw: negative slides left, positive slides right,
     * zero slides nowhere.
     */
    private int sleepX = -1; // Where to sleep if sleeping horizontally
    private int sleepY = -1; // Where to sleep if sleeping vertically

    /**
     * Fires after the delay given to start() in scheduleHide, unless cancelHide runs first.
     */
    private final DelayedRunnable hideScheduler = new DelayedRunnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doRun() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1386, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            onHideTimeout(FloatBallView.this);
        }
    };
    private long startX = 0;
    private long startY = 0;
    private long endX;
    private long endY;
    /**
     * -1 means no drawn slide has started yet; drawAnimation stamps the first frame time here.
     */
    private long animStartTime = -1;
    private final long initialStart = 0;
    /**
     * Length of the drawn slide in milliseconds.
     */
    private final long animDuration = 300;
    private final int initialOffset = 0;
    private boolean animating = false;
    /**
     * Target width and height passed to BitmapUtils.zoomImg for every icon.
     */
    public final int iconSize = 130;
    private Bitmap icon;
    /**
     * A full spin of the view, built by initRotation and played by sleepTimer.
     */
    private ObjectAnimator rotateAnimator;
    private AnimatorSet rotateSet;
    /**
     * 隐藏缩放比例
     */
    private static float hideScale = 0.65f;
    /**
     * Preference keys under which the saved x and y window positions are stored and read back.
     */
    private static final String keyHintLocation = "hintLocation";
    private static final String keyLocationY = "locationY";
    /**
     * One-shot 500 ms timer, started by snapToEdge only when the ball is inside the display.
     */
    private final android.os.CountDownTimer sleepTimer = new android.os.CountDownTimer(500L, 500L) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Spins only an awake ball, and never restarts a spin already in progress.
            if (rotateAnimator != null && !sleeping && !rotateSet.isRunning()) {
                rotateSet.start();
            }
        }
    };

    /**
     * Turns a scroll distance into a duration at 250 ms per 800 px; for example 400 px gives 125
     * ms and 1600 px gives 500 ms.
     */
    private int scaleDistance(int dist) {
        int maxDur = 250;
        return (int) (dist * 1.f / 800 * maxDur);
    }

//    --------------------------------CONSTRUCTOR--------------------------------------------

    public FloatBallView(Context context, FloatBallHost host, FloatBallConfig config) {

        super(context);
        this.host = host;
        this.config = config;
        // init runs first so that layoutParams, the scroller and the icon exist before the
        // rotation is set up.
        init(context);
        initRotation();
    }

    /**
     * Stores the slide target and flags animating; the invalidate makes the next onDraw hand off
     * to drawAnimation.
     */
    private void setEndLocation(long ex, long ey) {
        Object[] args = {new Long(ex), new Long(ey)};
        Class[] types = new Class[]{Long.TYPE, Long.TYPE};
        // As in every method here, the call is first offered to PatchProxy; a supported result
        // replaces the body.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 1355, types, Void.TYPE).isSupported) {
            return;
        }
        this.endX = ex;
        this.endY = ey;
        animating = true;
        invalidate();
    }

    /**
     * Order matters: layoutParams must exist before any move, and the scroller needs this view as
     * its callback.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1357, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        size = config.size;
        initLayoutParams(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //send in the scroll callback to move positioning of the view
        edgeScroller = new ScrollRunnable(this);
        velocityTracker = new FlingTracker(context);
        // The configured icon is scaled to iconSize square before it is drawn.
        icon = BitmapUtils.zoomImg(icon = config.icon, iconSize, iconSize);
        setAlpha(0.7f);
    }

    /**
     * Draws one frame of the sleep slide, moving the bitmap from (startX, startY) toward (endX,
     * endY) over animDuration.
     */
    private void drawAnimation(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1356, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animStartTime == -1) {
            animStartTime = SystemClock.uptimeMillis();
        }
        float span = SystemClock.uptimeMillis() - animStartTime;
        // Clamped to 0..1; for example 150 ms into a 300 ms slide with endX -84 gives fraction 0.5
        // and x = -42.
        float fraction = Math.max(0, Math.min(1, (span) / (float) animDuration));
        int x = (int) lerp(startX, endX, fraction);
        int y = (int) lerp(startY, endY, fraction);
        boolean complete = fraction >= 1; // Only complete at explicity 1 or more
        canvas.save();

        // While animating, a touch counts as a click only when not sleeping
        if (0 < fraction && fraction < 1) {
            clickable = !sleeping;
            canvas.translate(x, y);
        }

        // The clamp makes fraction exactly 1 once time runs out, so the last frame is drawn at the
        // end point; at fraction 0 the bitmap stays at its origin.
        if (fraction == 1) {
            canvas.translate(x, y);
        }
        canvas.drawBitmap(icon, 0, 0, null);
        canvas.restore();

        // Each unfinished frame asks for the next; on completion the start stamp is reset so a
        // later setEndLocation times a new slide.
        if (!complete) {
            invalidate();
        } else {
            animStartTime = -1;
            animating = false;
        }
    }

    /**
     * 隐藏超时
     */
    public static void onHideTimeout(FloatBallView ball) {
        if (PatchProxy.proxy(new Object[]{ball}, null, changeQuickRedirect, true, 1385, new Class[]{FloatBallView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reached when hideScheduler fires after the idle delay.
        ball.enterSleep();
    }

    /**
     * Snap to X border or snap to given X position
     *
     * @param animated   Whether to animate snap
     * @param sleepPoint The sleep position on X axis
     */
    private void snapX(boolean animated, int sleepPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : (byte) 0), new Integer(sleepPoint)}, this, changeQuickRedirect, false, 1371, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pulls y back inside the display height minus the status bar while x goes to sleepPoint.
        int statusOffset = host.getStatusBarHeight();
        int displayHeightWithoutStatusBar = host.displayHeight - statusOffset;

        int h = getHeight();
        int yOffset = 0;
        // For example, a display height of 1920, status bar 60 and h 130 give a limit of 1730; y
        // -30 gives yOffset +30, and y 1800 gives -70.
        if (layoutParams.y < 0) {
            yOffset = 0 - layoutParams.y;

        } else if (layoutParams.y > (displayHeightWithoutStatusBar - h)) {
            yOffset = displayHeightWithoutStatusBar - h - layoutParams.y;
        }
        // An animated snap hands the deltas to the scroller; the hide is then scheduled from
        // onScrollFinished instead of here.
        if (animated) {
            int xOffset = sleepPoint - layoutParams.x;
            int duration = scaleDistance(Math.abs(xOffset));
            edgeScroller.startScroll(xOffset, yOffset, duration);
        } else {
            // Without animation the window jumps at once and the idle timer starts straight away.
            moveBy(sleepPoint - layoutParams.x, yOffset);
            scheduleHide();
        }
    }

    /**
     * Snap to the nearest border, or snap to the sleep position if flag set
     *
     * @param animated      Whether animate the snap
     * @param snapToDefault Whether snap to sleep position
     */
    private void snapToEdge(boolean animated, boolean snapToDefault) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : (byte) 0), new Byte(snapToDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1374, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Chooses a target on each axis, then moves along the axis whose border is nearer.
        int displayWidth = host.displayWidth;
        int w = getWidth();
        int halfX = w / 2;

//        Get sleep X
        int leftCandidate = (displayWidth / 2) - halfX;
        // A fling faster than this threshold toward the chosen side makes the ball sleep, as does
        // snapToDefault.
        int midVlo = velocityTracker.getFlingThreshold();
        int snapX;
        // For example, width 1080 and w 130 give halfX 65 and leftCandidate 475; x 200 goes left,
        // to 0 when awake or to -65 (half hidden) when sleeping.
        if (layoutParams.x < leftCandidate) {
            sleeping = snapToDefault || Math.abs(velocityX) > midVlo && velocityX < 0;
            snapX = sleeping ? -halfX : 0;

        } else {
            sleeping = snapToDefault || Math.abs(velocityX) > midVlo && velocityX > 0;
            // Right side: flush at displayWidth - w, or half off-screen at displayWidth - halfX
            // when sleeping.
            snapX = sleeping ? displayWidth - halfX : displayWidth - w;
        }
        if (sleeping) {
            sleepX = snapX;
        }

//        Get sleep Y
        int displayHeight = host.displayHeight;
        int h = getHeight();
        int halfY = h / 2;
        int snapY;
        // Same split for y, using the middle of the display height.
        int topCandidate = (displayHeight / 2) - halfY;
        if (layoutParams.y < topCandidate) {
//            Real mid is at display.top, up bias
            sleeping = snapToDefault || Math.abs(velocityY) > midVlo && velocityY < 0;
            snapY = sleeping ? -halfY : 0;

        } else {
//            Real mid is at display.bottom, down bias
            sleeping = snapToDefault || Math.abs(velocityY) > midVlo && velocityY > 0;
            snapY = sleeping ? displayHeight - halfY : displayHeight - h;
        }
        if (sleeping) {
            sleepY = snapY;
        }
//        If we can reach x-border earlier by moving horizontally, then do it
        int exitX = Math.min(layoutParams.x, displayWidth - layoutParams.x - halfX);
        int exitY = Math.min(layoutParams.y, displayHeight - layoutParams.y - halfY);
        if (exitX < exitY) {
            sleepHorizontal = true;
            snapX(animated, snapX);
        } else {
            sleepHorizontal = false;
            snapY(animated, snapY);
        }

        // A negative distance means the ball lies past a border, so no spin timer is started.
        if (sleepTimer != null) {

//            If it's "out of bound", then disable timer
            if (exitX < 0 || exitY < 0 || exitX < 0 || exitY < 0) {
                inBounds = false;
            } else {
                inBounds = true;
                sleepTimer.start();
            }
        }
    }

    private int getIntPref(String key, int def) {
        Object[] args = new Object[]{key, new Integer(def)};
        Class[] types = new Class[]{String.class, Integer.TYPE};
        PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 1383, types, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Any stored value wins; def is handed to SpUtils for the case where the key has nothing
        // saved.
        return SpUtils.getInt(key, def);
    }

    public float lerp(float a, float b, float fraction) {
        // Linear interpolation: at fraction 0 it gives a, at 1 it gives b, at 0.5 the midpoint.
        return a + (b - a) * fraction;
    }

    public void requestRelayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag makes the coming onMeasure run snapToEdge.
        needsRelayout = true;
        requestLayout();
    }

    /**
     * 应用自定义样式
     */
    public void applyStyle(float scale, float alpha) {
        if (PatchProxy.proxy(new Object[]{new Float(scale), new Float(alpha)}, this, changeQuickRedirect, false, 1353, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A scale of 0 keeps the current value; hideScale is static, so a change applies to every
        // ball.
        if (scale != 0f) {
            hideScale = scale;
        }
        setAlpha(alpha);
        postInvalidate();
    }

    /**
     * 设置位置坐标
     */
    public void setPosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1376, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Absolute placement; the window is updated only while windowManager is set, but
        // layoutParams keeps the values either way.
        layoutParams.x = x;
        layoutParams.y = y;
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onScroll(int oldX, int oldY, int scrollX, int scrollY) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldX), new Integer(oldY), new Integer(scrollX), new Integer(scrollY)}, this, changeQuickRedirect, false, 1377, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns the scroller's running positions into steps, so a move from 10 to 25 shifts the
        // window by 15.
        moveBy(scrollX - oldX, scrollY - oldY);
    }

    public void attachToWindow(WindowManager windowManager) {
        if (PatchProxy.proxy(new Object[]{windowManager}, this, changeQuickRedirect, false, 1360, new Class[]{WindowManager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.windowManager = windowManager;
        // Repeated calls only refresh the stored manager; the view is added once.
        if (!attached) {
            windowManager.addView(this, layoutParams);
            attached = true;
        }
    }

    public void putIntPref(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1384, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SpUtils.putInt(key, value);
    }

    @Override
    public void onScrollFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The final position is saved so that restorePosition starts from it later.
        scheduleHide();
        putIntPref(keyHintLocation, layoutParams.x);
        putIntPref(keyLocationY, layoutParams.y);
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (PatchProxy.proxy(new Object[]{windowManager}, this, changeQuickRedirect, false, 1361, new Class[]{WindowManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so that later moveBy or setPosition calls stop updating the removed view.
        this.windowManager = null;
        Log.d(tag, "detachFromWindow isAdded:" + attached);
        if (attached) {
            cancelHide();
            // Activity-based contexts remove the view at once; other contexts use the normal
            // removeView.
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }
            // Reset so that a later attach starts awake and tappable.
            attached = false;
            sleeping = false;
            clickable = true;
        }

    }

    public void cancelHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideScheduler.cancel(this);
    }

    public void scheduleHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A ball that is sleeping, not attached or has sleep off never gets a hide timer.
        if (sleepEnabled && !sleeping && attached) {
            hideScheduler.start(this, 2 * 1000);
        }
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1365, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Snaps at once and without forcing sleep; the velocities are zero here, so no fling
        // decision applies.
        needsRelayout = true;
        snapToEdge(false, false);
        scheduleHide();
    }

//    -----------------------------------MAIN----------------------------------------------

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1354, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        // While a slide is running, onDraw only draws the slide frames.
        if (animating) {
            drawAnimation(canvas);
            return;
        }

        canvas.save();

        if (sleeping) {
            // When RedRepository reports isOpenRed, a sleeping ball switches FloatBallManager to
            // the collapse icon; onTouchEvent switches it back to the expand icon.
            if (CacheFactory.obtainRepository(RedRepository.class).isOpenRed()) {
                CacheFactory.obtainUseCase(FloatBallManager.class).setIconUrl(CacheFactory.obtainRepository(RedRepository.class).getIconCollapse());
            }
            // A sleeping ball cannot be clicked; the next touch only wakes it.
            clickable = false;

            // The slide moves by hideScale of the view's size, for example 130 * 0.65 = 84 px once
            // cast to long, toward the side given by the sign of sleepX or sleepY.
            if (sleepHorizontal) {
                if (sleepX < 0) {
                    setEndLocation((long) (-(getWidth() * hideScale)), 0L);
                }
                if (sleepX > 0) {
                    setEndLocation((long) (getWidth() * hideScale), 0L);
                }
            } else {
                if (sleepY < 0) {
                    setEndLocation(0L, (long) (-(getHeight() * hideScale)));
                }
                if (sleepY > 0) {
                    setEndLocation(0L, (long) (getHeight() * hideScale));
                    Log.i("FloatBallView", "mSleepY setEndLocation");
                }
            }
        } else {
            Log.i("FloatBallView isAction:", clickable + "");
            // Any redraw while awake makes the ball clickable again.
            clickable = true;
        }

        // Static frame at the view origin, also drawn on the same pass that starts a slide.
        canvas.drawBitmap(icon, 0, 0, null);

        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 1363, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        //更新位置
        host.ballX = layoutParams.x;
        host.ballY = layoutParams.y;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1362, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view is always exactly as big as the icon bitmap.
        int iconHeight = icon.getHeight();
        int iconWidth = icon.getWidth();
        int startX = layoutParams.x;
        // A sleeping ball moved away from its sleep x by something other than the scroller wakes
        // up and restarts the idle timer.
        if (sleeping && startX != sleepX) {
            if (!edgeScroller.isScrolling()) {
                sleeping = false;
                scheduleHide();
            }
        }
        // Dropping the relayout during a scroll keeps a snap from fighting the running animation.
        if (edgeScroller.isScrolling()) {
            needsRelayout = false;
        }
        // The first measure with a loaded icon places the ball; later flagged passes snap to an
        // edge and keep the current sleep state.
        if (needsInit && iconHeight != 0 || needsRelayout) {
            if (needsInit && iconHeight != 0) {
                restorePosition(iconWidth, iconHeight);
            } else {
                snapToEdge(false, sleeping);
            }
            needsInit = false;
            needsRelayout = false;
        }

        // Done last so that the size is always set, whichever branch ran.
        setMeasuredDimension(iconWidth, iconHeight);
    }

    private void initLayoutParams(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1358, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // FloatBallFactory builds the window parameters that every move edits.
        layoutParams = FloatBallFactory.createLayoutParams(context);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1359, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Showing the window again repeats the configuration-change path: snap to edge, then
        // schedule hide.
        if (visibility == VISIBLE) {
            onConfigurationChanged(null);
        }
    }

    private void restorePosition(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 1364, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Works out a default start point from the anchor gravity, but stored positions override
        // it.
        FloatBallConfig.Anchor pos = config.anchor;
        sleepEnabled = config.enabled;
        final int gravity = pos.getGravity();
        int screenHeight = host.displayHeight - h;

        int offsetY;
        int initialX = 0;
        int statusOffset = host.getStatusBarHeight();

        // Any gravity without the LEFT bits starts flush against the right edge.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            initialX = 0;
        } else {
            initialX = host.displayWidth - w;
        }

        // Top starts at 0; bottom and centered subtract the status bar height.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            offsetY = 0;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            offsetY = host.displayHeight - h - statusOffset;
        } else {
            //居中的位置上移
            offsetY = host.displayHeight / 2 - h / 2 - statusOffset;
        }
        // This local is the Activity's Configuration and hides the field, so the ball's settings
        // are reached as this.config below.
        Configuration config = CacheFactory.obtainRepository(ContextRepository.class).getActivity().getResources().getConfiguration();
        // Portrait replaces the gravity-based y with half the display height; for example a height
        // of 1920 gives 960.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            offsetY = host.displayHeight / 2;
        }
        if (this.config.offset != 0) {
            offsetY += this.config.offset;
        }

        // Negative values and values past displayHeight - h both fall back to 0; with h 130 and
        // height 1920, y 1800 becomes 0.
        if (offsetY < 0) offsetY = 0;
        if (offsetY > screenHeight) offsetY = 0;
        // Positions saved by onScrollFinished take precedence over the computed ones.
        initialX = getIntPref(keyHintLocation, initialX);
        offsetY = getIntPref(keyLocationY, offsetY);
        setPosition(initialX, offsetY);
    }

    /**
     * 垂直移动
     */
    private void snapY(boolean animated, int snapY) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : (byte) 0), new Integer(snapY)}, this, changeQuickRedirect, false, 1372, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Like snapX with the axes swapped: x is pulled back by the distance it overshoots, while
        // y goes to snapY.
        int statusOffset = host.getStatusBarHeight();
        int displayWidthWithoutStatusBar = host.displayWidth - statusOffset;
        int w = getWidth();

        int xOffset = 0;
        if (layoutParams.x < 0) {
            xOffset = 0 - layoutParams.x;

        } else if (layoutParams.x > (displayWidthWithoutStatusBar - w)) {
            xOffset = displayWidthWithoutStatusBar - w - layoutParams.x;
        }
        // An animated snap schedules the hide from onScrollFinished; a direct move schedules it
        // here.
        if (animated) {
            int yOffset = snapY - layoutParams.y;
            int dur = scaleDistance(Math.abs(yOffset));
            edgeScroller.startScroll(xOffset, yOffset, dur);
        } else {
            moveBy(xOffset, snapY - layoutParams.y);
            scheduleHide();
        }
    }

    //    -----------------------------------TOUCH----------------------------------------------

    private void onTouchDown(int mx, int my) {
        if (PatchProxy.proxy(new Object[]{new Integer(mx), new Integer(my)}, this, changeQuickRedirect, false, 1368, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both down and last start at the finger, so the first move step is measured from here.
        downX = mx;
        downY = my;
        lastX = mx;
        lastY = my;
        if (sleeping) {
            sleeping = false;
        }
        // Taken before the redraw resets clickable, so a touch that wakes a sleeping ball is never
        // a click and starts dragging at once.
        isClick = clickable;
        postInvalidate();
        Log.i("FloatBallView touchDown", "sleep:" + sleeping + "clickIndex:" + clickable);
        // No hide may fire while the finger is down.
        cancelHide();
    }

    private void onTouchMove(int mx, int my) {
        if (PatchProxy.proxy(new Object[]{new Integer(mx), new Integer(my)}, this, changeQuickRedirect, false, 1369, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The total distance from the down point decides clicks, while the step since the last
        // event moves the window.
        int xDist = mx - downX;
        int yDist = my - downY;

        int offsetX = mx - lastX;
        int offsetY = my - lastY;

        // Once the slop is passed, isClick stays false for the rest of the gesture.
        if (Math.abs(xDist) > touchSlop || Math.abs(yDist) > touchSlop) {
            isClick = false;
        }

        lastX = mx;
        lastY = my;

        // A touch still counting as a click does not move the ball.
        if (!isClick) {
            moveBy(offsetX, offsetY);
        }
    }

    private void onTouchUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Speeds are read before clear() so that the next gesture starts with an empty history.
        velocityTracker.computeVelocity();
        velocityX = (int) velocityTracker.getVelocityX();
        velocityY = (int) velocityTracker.getVelocityY();

        velocityTracker.clear();

        // Sleeping wins over a click, a click over a drag; a drag snaps with animation and may
        // sleep on a fast fling.
        if (sleeping) {
            settleHorizontal();

        } else if (isClick) {
            onClick();

        } else {
            snapToEdge(true, false);
        }

        // Zeroed so that snaps from config changes or enterSleep do not reuse this fling.
        velocityX = 0;
        velocityY = 0;

    }

    private void settleHorizontal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // If dragging into the around-edge area, exit sleep and reset pos to border
        int displayWidth = host.displayWidth;
        // Picks the nearer side by the center line and moves fully onto the screen there, awake.
        int w = getWidth();
        int halfX = w / 2;

        int leftCandidate = (displayWidth / 2) - halfX;
        int snapX;
        if (layoutParams.x < leftCandidate) {
            snapX = 0;
        } else {
            snapX = displayWidth - w;
        }
        // Cleared before the snap so that the scroll-end scheduleHide can start the idle timer.
        sleeping = false;
        snapX(true, snapX);

    }

    private void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i("FloatBallView", "onClick:");
        // The host gets the current position before it handles the click.
        host.ballX = layoutParams.x;
        host.ballY = layoutParams.y;
        host.onBallClick();

        // Saves a boolean preference flag on every click.
        SpUtils.putBoolean("q1_get_vip", true);
    }

    /**
     * 贴边休眠
     */
    private void enterSleep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when sleep is turned off or the view is not attached.
        if (sleepEnabled && attached) {
            sleeping = true;
            // A non-animated snap with snapToDefault forces the tucked targets, so the move
            // completes before sleepX is read.
            snapToEdge(false, true);
            // Records the tucked x so that onMeasure can tell when something else has moved the
            // ball.
            sleepX = layoutParams.x;
            clickable = false;
            postInvalidate();
        }
    }

    private void moveTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Adding and then subtracting layoutParams.x cancels out, so the result is the absolute x
        // and y.
        layoutParams.x = layoutParams.x + (x - layoutParams.x);
        layoutParams.y = layoutParams.y + (y - layoutParams.y);
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private void initRotation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int dur = 200;
        // Rotates the view's own rotation property from 0 to 360 degrees.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotateAnimator.setDuration(dur);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // One repeat plays the 200 ms spin twice, 400 ms in all.
        rotateAnimator.setRepeatCount(1);
        rotateSet = new AnimatorSet();
        rotateSet.play(rotateAnimator);
    }

    /**
     * 移动
     */
    private void moveBy(int moveX, int moveY) {
        if (PatchProxy.proxy(new Object[]{new Integer(moveX), new Integer(moveY)}, this, changeQuickRedirect, false, 1375, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("moveToY", "x=" + layoutParams.x + ", y=" + layoutParams.y);
        // Moves by a relative step; layoutParams changes even when detached, but the window
        // updates only when attached.
        layoutParams.x += moveX;
        layoutParams.y += moveY;
        Log.i("moveToY", "x=" + layoutParams.x + ", y=" + layoutParams.y);
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void setBitmapIcon(Bitmap bm) {
        if (PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 1352, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new icon is scaled like the first one; postInvalidate lets the call come from any
        // thread.
        icon = BitmapUtils.zoomImg(bm, iconSize, iconSize);
        postInvalidate();
    }

    public void setOnFloatBallListener(FloatBallListener listener) {
        // The listener sees every raw event before this view handles it.
        this.listener = listener;
    }

    private FloatBallListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 1367, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (listener != null) {
            listener.onTouch(ev);
        }

        int action = ev.getAction();
        // Raw screen coordinates are used because the window moves under the finger, which would
        // shift view-relative ones.
        int mx = (int) ev.getRawX();
        int my = (int) ev.getRawY();
        // Every event is recorded so that onTouchUp can compute the fling.
        velocityTracker.addMovement(ev);

        // Any touch restores the expand icon when isOpenRed is on, undoing the collapse icon set
        // in onDraw.
        if (CacheFactory.obtainRepository(RedRepository.class).isOpenRed()) {
            CacheFactory.obtainUseCase(FloatBallManager.class).setIconUrl(CacheFactory.obtainRepository(RedRepository.class).getIconExpand());
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(mx, my);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(mx, my);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            // A cancelled gesture ends like a release, so the ball still snaps or wakes.
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                break;
        }

        // The base class's return value is passed through unchanged.
        return super.onTouchEvent(ev);
    }
}
