/*
 * A horizontal progress bar drawn by hand: a rounded outline, a filled rounded bar whose right end
 * follows the progress, a percentage label centered on that end, and a bitmap placed just past it.
 * Colors, sizes and range start as field defaults, which the two-argument constructor may override
 * from XML attributes before the three Paint objects are built from them. onMeasure records the
 * full spec width in mProgressWidth and fixes the height. onDraw derives all geometry from that
 * width and the size fields. setProgress updates the value and the label text, then requests a
 * redraw.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.q1.sdk.core.R;

import java.text.DecimalFormat;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * desc   : 横向进度条
 */

public class HProgressBar extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "HProgressBar";

    /* 默认颜色 */
    private int mProgress_outline_color = 0xFF289EE3;
    private int mProgress_color = 0xFF289EE3;
    private int mProgress_circle_color = 0xFFD1F4DE;
    private int mProgress_text_color = 0xFFFFFFFF;
    private int mProgress_text_bg_color = 0x50FFFFFF;

    /* 数据设置 */
    private int mProgressWidth;
    /**
     * Size defaults are raw pixel values; styled values come through getDimension, which also
     * yields pixels.
     */
    private float mProgress_circle_height = 56f;//圆高
    private float mProgress_height = 96f;//进度条总高
    private float mProgress_bar_height = 90f;//进度条实际高
    private float mProgress_text_height = 35f;//文字区域高

    private float mProgress_text_paddingH = 25f;//文字左右间隔
    private float mProgress_text_paddingV = 0f;//文字上下间隔
    private float mProgress_text_size = 25f;//文字大小

    /**
     * Divides every progress value, both for the label and for the fill width.
     */
    private float mMaxProgress = 100;//最大进度
    /**
     * volatile so that a value written by setProgress on another thread is seen by onDraw on the
     * UI thread.
     */
    private volatile float mProgress_progress_bar = 0;//当前进度
    /**
     * Kept in step with the progress; recomputed in initDefStyleAttr and in setProgress.
     */
    private String mText = "0%";//数字
    /**
     * Height of leafBitmap, used to center it vertically in onDraw.
     */
    private int bitmapHeight = 0;//图的高

    /* 画笔设置 */
    private Paint mOutLinePaint;//边框
    private Paint mProgressPaint;//进度
    private Paint mTextPaint;//数字
    private Bitmap leafBitmap;//当前进度的图

    /**
     * Uses only the field defaults; no attributes are read.
     */
    public HProgressBar(Context context) {
        super(context);
        setOutLinePaint();
        setProgressPaint();
        setTextPaint();
        // Decoded once per view and drawn on every onDraw pass.
        leafBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_fail); //图
        bitmapHeight = leafBitmap.getHeight();
    }

    public HProgressBar(Context context, AttributeSet attrs) {
        // Only this constructor reads attributes. The
        // paints must be built after initDefStyleAttr so they pick up the styled colors and text
        // size.
        super(context, attrs);
        initDefStyleAttr(attrs);
        setOutLinePaint();
        setProgressPaint();
        setTextPaint();
        leafBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_fail); //图
        bitmapHeight = leafBitmap.getHeight();
    }

    /**
     * attrs and defStyleAttr go only to the superclass, so all progress fields keep their
     * defaults.
     */
    public HProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutLinePaint();
        setProgressPaint();
        setTextPaint();
        leafBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_fail); //图
        bitmapHeight = leafBitmap.getHeight();
    }

    /**
     * 初始化默认配置属性
     *
     * @param attrs attrs
     */
    private void initDefStyleAttr(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 1593, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HProgress);
        mProgress_outline_color = typedArray.getColor(R.styleable.HProgress_hProgress_outline_color, mProgress_outline_color);
        mProgress_color = typedArray.getColor(R.styleable.HProgress_hProgress_color, mProgress_color);
        mProgress_circle_color = typedArray.getColor(R.styleable.HProgress_hProgress_circle_color, mProgress_circle_color);
        mProgress_text_color = typedArray.getColor(R.styleable.HProgress_hProgress_text_color, mProgress_text_color);
        mProgress_text_bg_color = typedArray.getColor(R.styleable.HProgress_hProgress_text_bg_color, mProgress_text_bg_color);
        // Dimensions are cast to int, so fractional pixels are cut off; for example, 12.7px
        // becomes 12.
        mProgress_circle_height = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_circle_height, mProgress_circle_height);
        mProgress_height = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_height, mProgress_height);
        mProgress_bar_height = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_bar_height, mProgress_bar_height);
        mProgress_text_height = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_text_height, mProgress_text_height);
        mProgress_text_size = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_text_size, mProgress_text_size);
        mProgress_text_paddingH = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_text_paddingH, mProgress_text_paddingH);
        mProgress_text_paddingV = (int) typedArray.getDimension(R.styleable.HProgress_hProgress_text_paddingV, mProgress_text_paddingV);
        // Progress and maximum are read as integers, with the float field defaults cast to int to
        // serve as fallbacks.
        mProgress_progress_bar = typedArray.getInteger(R.styleable.HProgress_hProgress_progress_bar, (int) mProgress_progress_bar);
        mMaxProgress = typedArray.getInteger(R.styleable.HProgress_hProgress_maxProgress, (int) mMaxProgress);
        // Example: progress 30 with a maximum of 120 gives 0.25, which is formatted as 25%.
        mText = new DecimalFormat("0%").format(mProgress_progress_bar / mMaxProgress);
        typedArray.recycle();

    }

    /**
     * 设置边框进度条
     */
    private void setOutLinePaint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mOutLinePaint = new Paint();
        mOutLinePaint.setColor(mProgress_outline_color);//外面线的颜色
        mOutLinePaint.setAntiAlias(true);
        mOutLinePaint.setStrokeWidth(1);
        mOutLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置进度条
     */
    private void setProgressPaint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgress_color);
        mProgressPaint.setAntiAlias(true);
    }

    /**
     * 设置字体样式
     */
    private void setTextPaint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTextPaint = new Paint();
        mTextPaint.setColor(mProgress_text_color);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mProgress_text_size);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//左右居中
        mTextPaint.setTextSize(mProgress_text_size);
    }

    /**
     * 图放在文字上方
     *
     * @param canvas
     * @param x
     * @param y
     */
    public void drawBox(Canvas canvas, int x, int y) {
        // Draws leafBitmap with its top-left corner at (x, y); onDraw supplies the position it
        // computes just past the end of the fill.
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1596, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        canvas.drawBitmap(leafBitmap, x, y, mTextPaint);
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public int getProgress() {
        // Truncates the stored float; values only ever arrive as ints, so no fraction is lost.
        return (int) mProgress_progress_bar;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1595, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        Rect mtextBounds = new Rect();
        mTextPaint.getTextBounds(String.valueOf(getProgress()), 0, String.valueOf(getProgress()).length(), mtextBounds);

        //边框进度条位置
        float outline_top = (mProgress_circle_height - mProgress_height) / 2;
        // Worked with the defaults (circle 56, height 96, bar 90) and a width of 400: outline_top
        // = (56 - 96) / 2 = -20 and outline_bottom = 76.
        float outline_left = 0;
        float outline_right = mProgressWidth;
        float outline_bottom = outline_top + mProgress_height;
        RectF rectOutLine = new RectF(outline_left, 0, outline_right - outline_left, outline_bottom);
        canvas.drawRoundRect(rectOutLine, mProgress_height / 2, mProgress_height / 2, mOutLinePaint);//画边框


        // 边框坐标
        float outline_in_top = (mProgress_height - mProgress_bar_height) / 2;
        // Inset of the fill inside the outline: (96 - 90) / 2 = 3 px, used for the top and reused
        // for the left.
        float outline_in_left = outline_left + outline_in_top;

        //总长
        float progress_max_left = (mProgressWidth - outline_in_left * 2 - mProgress_bar_height);
        //当前进度
        float progress_left = outline_in_left + mProgress_bar_height / 2 + getProgress() * progress_max_left / mMaxProgress;

        //绘制进度条
        float outline_in_right = progress_left + mProgress_bar_height / 2;
        // Continuing the example at progress 50 of 100: travel = 400 - 6 - 90 = 304, progress_left
        // = 3 + 45 + 152 = 200, right edge 245, bottom 3 + 90 - 20 = 73. At progress 0 the fill is
        // still one bar height wide, running from 3 to 93.
        float outline_in_bottom = outline_in_top + mProgress_bar_height + (mProgress_circle_height - mProgress_height) / 2;
        RectF rectMask = new RectF(outline_in_left, outline_in_top, outline_in_right, outline_in_bottom);
        canvas.drawRoundRect(rectMask, mProgress_bar_height / 2, mProgress_height / 2, mProgressPaint);


        //文字
        Rect mTextBounds2 = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds2);

        // The label is centered horizontally on progress_left, the middle of the fill's round end,
        // with its baseline at 96 / 2 = 48.
        float xPos = progress_left;//中心线 = 文字中间
        float yPos = (mProgress_height / 2);//中心线
        canvas.drawText(mText, xPos, yPos, mTextPaint);

        // The bitmap's x is the fill's right edge: 3 + 90 + 304 * 50 / 100 = 245 in the example.
        // Its y is (90 - bitmapHeight - 20) / 2 + 3, which gives 18 for a 40 px bitmap.
        int temp_left = (int) (outline_in_left + mProgress_bar_height + progress_max_left * getProgress() / mMaxProgress);
        int temp_top = (int) ((mProgress_bar_height - bitmapHeight + outline_top) / 2 + outline_in_top);


        /****************边框内进度条绘制完成***********************************/
        if ((temp_left > mProgressWidth - outline_left - 30)) {
            // This branch is taken once the bitmap x passes width - 30, which is 370 in the
            // example.
            drawBox(canvas, (int) (temp_left + outline_left), temp_top);
        } else {
            drawBox(canvas, temp_left, temp_top);
        }
    }

    /**
     * 设置视图的高，宽
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1594, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The result of super.onMeasure is overwritten with the full spec width, whatever the spec
        // mode, and a height of text area plus circle height, 35 + 56 = 91 px by default.
        // mProgressWidth stays 0 until the first measure.
        mProgressWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = (int) (mProgress_text_height + mProgress_circle_height);
        setMeasuredDimension(mProgressWidth, mHeight);
    }

    /**
     * 实时设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 1597, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Values above the maximum are dropped without any change. Lower values, negatives
        // included, are stored as given.
        if (progress > mMaxProgress) {
            return;
        }
        mProgress_progress_bar = progress;
        // Same 0% pattern as in initDefStyleAttr; for example, 33 of 100 shows 33%.
        DecimalFormat fnum = new DecimalFormat("0%");
        mText = fnum.format(mProgress_progress_bar / mMaxProgress);
        // postInvalidate可在非UI线程调用
        postInvalidate();
    }
}
