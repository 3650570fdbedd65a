package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two arcs turning around the centre while started.
 */
public class RotateLoading extends View {

    private static final int ARC_SWEEP = 100;
    private static final int STEP = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mAngle = 0;
    private boolean mStart = false;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mPaint.getStrokeWidth();
        mBounds.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStart) {
            return;
        }
        canvas.drawArc(mBounds, mAngle, ARC_SWEEP, false, mPaint);
        canvas.drawArc(mBounds, mAngle + 180, ARC_SWEEP, false, mPaint);
        mAngle = (mAngle + STEP) % 360;
        postInvalidateOnAnimation();
    }

    public void start() {
        mStart = true;
        invalidate();
    }

    public void stop() {
        mStart = false;
        invalidate();
    }

    public boolean isStart() {
        return mStart;
    }
}
