/*
 * Draws a gradient image area holding a dark hole and a light piece, a refresh circle in the top
 * right corner, and a track with a thumb along the bottom. Dragging the thumb moves the piece
 * sideways by the same offset. onSizeChanged builds the gradient and places the hole. onTouchEvent
 * handles the refresh tap, starts a drag only on the thumb, clamps the offset while moving, and on
 * release locks the view and reports to the listener. After a release, no new drag starts until
 * reset runs.
 */
package com.q1.sdk.user.ui.weight.slidingcaptcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * 滑块拼图验证：上方图块上有一个缺口，拖动下方滑块使拼图块移到缺口处，误差在容差内即通过。
 * 右上角的刷新按钮换一个缺口位置。
 */
public class SlidingCaptcha extends View {
    /**
     * Passed to CaptchaListener.onFailed: the piece missed the hole, or it landed within tolerance
     * but the drag was too quick.
     */
    public static final int FAILED_MISMATCH = 1;
    public static final int FAILED_TOO_FAST = 2;

    /** 拼图块与缺口的允许误差（dp） */
    private static final int TOLERANCE_DP = 5;
    /** 少于此时长的拖动视为非人工操作（毫秒） */
    private static final long MIN_DURATION_MS = 100;

    private final Random random = new Random();
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to turn every dp size below into pixels.
     */
    private final float density;

    private CaptchaListener listener;
    /**
     * -1 means no hole has been placed, so onDraw skips the hole and the piece, and a touch on the
     * thumb tries newHole again.
     */
    private float holeX = -1;
    private float holeY;
    /**
     * Left edge of both the piece and the thumb, kept between 0 and maxOffset.
     */
    private float pieceOffset;
    private boolean dragging;
    /**
     * Set on every release, including a cancel, so each hole gets one attempt; only reset clears
     * it.
     */
    private boolean locked;
    private float downX;
    private long downTime;

    public SlidingCaptcha(Context context) {
        this(context, null);
    }

    public SlidingCaptcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.argb(150, 0, 0, 0));
        piecePaint.setColor(Color.argb(230, 255, 255, 255));
        trackPaint.setColor(Color.parseColor("#E8E8E8"));
        thumbPaint.setColor(Color.parseColor("#3C8CF0"));
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * 滑块回到起点并换一个缺口位置
     */
    public void reset() {
        pieceOffset = 0;
        dragging = false;
        locked = false;
        newHole();
        invalidate();
    }

    /**
     * 30% of the image height, capped at 48dp. For example, with density 2 and a height of 300px
     * the image is 300-80-16=204, and 0.3*204=61.2 is under the 96px cap.
     */
    private float pieceSize() {
        return Math.min(getImageHeight() * 0.3f, 48 * density);
    }

    /**
     * View height minus the track and an 8dp gap; on a short view this goes to zero or below, and
     * newHole then refuses to place a hole.
     */
    private float getImageHeight() {
        return getHeight() - trackHeight() - 8 * density;
    }

    private float trackHeight() {
        return 40 * density;
    }

    /**
     * Largest offset that still keeps the piece inside the view's width.
     */
    private float maxOffset() {
        return getWidth() - pieceSize();
    }

    private void newHole() {
        float size = pieceSize();
        if (getWidth() <= 0 || size <= 0) {
            holeX = -1;
            return;
        }
        // 缺口落在图块的右侧三分之二内，避免与起点重合
        float minX = getWidth() / 3f;
        // For example, width 300 and size 60 give minX 100, so holeX falls in [100, 240) and holeY
        // in [0, imageHeight - size).
        holeX = minX + random.nextFloat() * (getWidth() - size - minX);
        holeY = random.nextFloat() * (getImageHeight() - size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs corner to corner, so it is rebuilt for each new size, and the hole is
        // placed again because its range depends on the size.
        imagePaint.setShader(new LinearGradient(0, 0, w, h,
                Color.parseColor("#7BB4F0"), Color.parseColor("#F0B47B"), Shader.TileMode.CLAMP));
        newHole();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = pieceSize();
        float imageHeight = getImageHeight();
        canvas.drawRect(0, 0, getWidth(), imageHeight, imagePaint);
        // The piece is drawn at holeY with only its x taken from pieceOffset, so lining up means
        // pieceOffset equals holeX.
        if (holeX >= 0) {
            canvas.drawPath(piecePath(holeX, holeY, size), holePaint);
            canvas.drawPath(piecePath(pieceOffset, holeY, size), piecePaint);
        }
        // 刷新按钮：右上角的圆
        float r = 10 * density;
        // Center at (width - 1.5r, 1.5r); onTouchEvent tests against this same point.
        canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, piecePaint);
        // 滑轨与滑块
        float top = getHeight() - trackHeight();
        canvas.drawRoundRect(new RectF(0, top, getWidth(), getHeight()), 4 * density, 4 * density, trackPaint);
        // The thumb is as wide as the piece and shares its left edge, so both move together.
        canvas.drawRoundRect(new RectF(pieceOffset, top, pieceOffset + size, getHeight()), 4 * density, 4 * density, thumbPaint);
    }

    /**
     * A square with a circle of radius size/5 centered on its top edge, added as its own contour.
     * For example, size 50 gives a circle centered at left+25, and the top edge is drawn from left
     * to left+15 and from left+35 to the right edge.
     */
    private Path piecePath(float left, float top, float size) {
        Path path = new Path();
        float bump = size / 5f;
        path.moveTo(left, top);
        path.lineTo(left + size / 2f - bump, top);
        path.addCircle(left + size / 2f, top, bump, Path.Direction.CW);
        path.moveTo(left + size / 2f + bump, top);
        path.lineTo(left + size, top);
        path.lineTo(left + size, top + size);
        path.lineTo(left, top + size);
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float r = 10 * density;
                // The hit area has radius 2r, twice the drawn circle, and is tested before the
                // locked check, so refresh still works after an attempt.
                if (Math.hypot(x - (getWidth() - r * 1.5f), y - r * 1.5f) <= r * 2) {
                    if (listener != null) {
                        listener.onRefreshClick();
                    }
                    reset();
                    return true;
                }
                // Returning false here means this view gets none of the rest of the gesture.
                if (locked || y < getHeight() - trackHeight() || x < pieceOffset || x > pieceOffset + pieceSize()) {
                    return false;
                }
                // The hole can be missing if the view had no usable size when it was laid out; one
                // retry is made, and if it fails the listener gets onError.
                if (holeX < 0) {
                    newHole();
                    if (holeX < 0) {
                        if (listener != null) {
                            listener.onError();
                        }
                        return false;
                    }
                }
                dragging = true;
                downX = x;
                downTime = SystemClock.uptimeMillis();
                if (listener != null) {
                    listener.onSlideStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is how far the finger has moved since the down, so the drag
                    // starts from 0, as reset leaves it. For example, a down at x=20 and a move to
                    // x=170 give 150, clamped to maxOffset.
                    pieceOffset = Math.max(0, Math.min(maxOffset(), x - downX));
                    invalidate();
                }
                // Move events are consumed only while a drag is active.
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                locked = true;
                long duration = SystemClock.uptimeMillis() - downTime;
                if (listener != null) {
                    // With density 3 the tolerance is 15px. A match in under 100 ms still fails as
                    // FAILED_TOO_FAST. Without a listener the view locks and reports nothing.
                    if (Math.abs(pieceOffset - holeX) <= TOLERANCE_DP * density) {
                        if (duration < MIN_DURATION_MS) {
                            listener.onFailed(FAILED_TOO_FAST);
                        } else {
                            listener.onSuccess(duration);
                        }
                    } else {
                        listener.onFailed(FAILED_MISMATCH);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
