/*
 * Draws a row of codeLength boxes and paints each typed character centred in its own box, on top
 * of an EditText whose own text is made invisible. Each constructor seeds box width, height and
 * spacing from dimension resources. init then loads the default box drawable, lets XML attributes
 * override the length, sizes and drawable, and caps input at codeLength. onMeasure enlarges the
 * view so all boxes and the gaps between them fit. onDraw runs the normal EditText drawing with
 * transparent text, then drawBorders and drawCodeText draw over it, both reusing textBounds as
 * scratch space.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.q1.sdk.common.utils.ResTransManager;
import com.q1.sdk.user.R;
import com.q1.sdk.utils.DimensionUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class CodeInputView extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One drawable is reused for every box: drawBorders moves its bounds and switches its state
     * per box before drawing it.
     */
    private Drawable borderDrawable;
    private float borderHeight;
    private float borderSpacing;
    private float borderWidth;
    /**
     * Number of boxes and also the input length limit; it defaults to 6 and is replaced by
     * android:maxLength from XML when that attribute is present.
     */
    private int codeLength = 6;
    /**
     * Refreshed from the common text colour resource on each onDraw and used to paint the
     * characters drawn by drawCodeText.
     */
    private int textColor;
    /**
     * Scratch rectangle: drawBorders fills it with one box's bounds and drawCodeText with one
     * glyph's bounds, so neither may rely on what the other left in it.
     */
    private final Rect textBounds = new Rect();

    public CodeInputView(Context context) {
        super(context);
        // These defaults remain when there is no AttributeSet; otherwise readAttributes replaces
        // each one with the XML value or the same resource default.
        this.borderWidth = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_35")));
        this.borderHeight = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_40")));
        this.borderSpacing = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_10")));
        init(context, null);
    }

    public CodeInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.borderWidth = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_35")));
        this.borderHeight = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_40")));
        this.borderSpacing = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_10")));
        init(context, attributeSet);
    }

    public CodeInputView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.borderWidth = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_35")));
        this.borderHeight = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_40")));
        this.borderSpacing = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_10")));
        init(context, attributeSet);
    }

    @RequiresApi(api = 21)
    public CodeInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.borderWidth = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_35")));
        this.borderHeight = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_40")));
        this.borderSpacing = getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_10")));
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // When PatchProxy reports the call as handled, the body is skipped; the other methods here
        // follow the same pattern.
        if (PatchProxy.proxy(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 2051, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default drawable is loaded before readAttributes so that a borderImage attribute can
        // still replace it.
        if (this.borderDrawable == null) {
            this.borderDrawable = ContextCompat.getDrawable(context, R.drawable.code_input_view_border_bg);
        }
        readAttributes(context, attributeSet);
        // Applied after readAttributes so the filter uses the XML maxLength rather than the
        // default of 6.
        setMaxLength(this.codeLength);
        // With long click off, a transparent background and no cursor, the boxes drawn in onDraw
        // are the only visible input frame.
        setLongClickable(false);
        setBackgroundColor(0);
        setCursorVisible(false);
    }

    private void drawBorders(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2056, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            // Box 0 starts at the origin with a size of borderWidth by borderHeight, truncated to
            // whole pixels; for later boxes the canvas moves, not the rect.
            this.textBounds.left = 0;
            this.textBounds.top = 0;
            this.textBounds.right = (int) this.borderWidth;
            this.textBounds.bottom = (int) this.borderHeight;
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int length = getEditableText().length();
            for (int i = 0; i < this.codeLength; i++) {
                this.borderDrawable.setBounds(this.textBounds);
                // The box whose index equals the text length, the next one to fill, gets one state
                // set and all others get a second; with 2 characters typed, box 2 gets the first.
                // Once all codeLength characters are typed, no box gets it.
                if (i == length) {
                    this.borderDrawable.setState(new int[]{16842908});
                } else {
                    this.borderDrawable.setState(new int[]{16842910});
                }
                this.borderDrawable.draw(canvas);
                canvas.save();
                // Shifts right by the truncated box width plus the spacing, so with 35 and 10
                // pixels box i starts at x = 45 * i.
                canvas.translate(((float) this.textBounds.right) + this.borderSpacing, 0.0f);
            }
            // Undoes every save and shift made in the loop, so drawCodeText starts from the
            // original origin.
            canvas.restoreToCount(saveCount);
            canvas.translate(0.0f, 0.0f);
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.proxy(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 2053, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no AttributeSet nothing changes and the constructor defaults stay.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CodeInputView);
            this.codeLength = obtainStyledAttributes.getInteger(R.styleable.CodeInputView_android_maxLength, this.codeLength);
            // Each dimension is cut to whole pixels by the int cast; a missing attribute falls
            // back to the same resource the constructors use.
            this.borderWidth = (float) ((int) obtainStyledAttributes.getDimension(R.styleable.CodeInputView_borderWidth, getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_35")))));
            this.borderHeight = (float) ((int) obtainStyledAttributes.getDimension(R.styleable.CodeInputView_borderHeight, getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_40")))));
            this.borderSpacing = (float) ((int) obtainStyledAttributes.getDimension(R.styleable.CodeInputView_borderSpacing, getResources().getDimension(ResTransManager.R(DimensionUtils.getResourceId("q1_dp_10")))));
            // The box drawable is replaced only when borderImage is set.
            Drawable drawable = obtainStyledAttributes.getDrawable(R.styleable.CodeInputView_borderImage);
            if (drawable != null) {
                this.borderDrawable = drawable;
            }
            obtainStyledAttributes.recycle();
        }
    }

    private void drawCodeText(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2057, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            int saveCount = canvas.getSaveCount();
            canvas.translate(0.0f, 0.0f);
            int length = getEditableText().length();
            // Only typed characters are drawn, one per box from the left; boxes past the text
            // length stay empty.
            for (int i = 0; i < length; i++) {
                String valueOf = String.valueOf(getEditableText().charAt(i));
                // Uses the EditText's own paint, so text size and typeface match the view; only
                // its colour is set here.
                Paint paint = getPaint();
                paint.setColor(this.textColor);
                paint.getTextBounds(valueOf, 0, 1, this.textBounds);
                // Centre each character inside its border box
                float width = this.borderWidth;
                // With width 35, spacing 10 and i = 2, the box centre is 17.5 + 45 * 2 = 107.5,
                // minus the glyph's centre offset, truncated to int; the baseline sits half the
                // glyph's height below the canvas's vertical middle, both halves using integer
                // division.
                canvas.drawText(valueOf, (int) (width / 2.0f + (width + this.borderSpacing) * i - this.textBounds.centerX()), canvas.getHeight() / 2 + this.textBounds.height() / 2, paint);
            }
            canvas.restoreToCount(saveCount);
        }
    }

    private void setMaxLength(int maxLength) {
        if (!PatchProxy.proxy(new Object[]{new Integer(maxLength)}, this, changeQuickRedirect, false, 2052, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // A negative length removes every filter, so input is unlimited; otherwise one
            // LengthFilter replaces any filters already set, and a length of 0 blocks all input.
            if (maxLength >= 0) {
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            } else {
                setFilters(new InputFilter[0]);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2055, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            // Colour 0 is fully transparent, so super.onDraw draws the EditText normally without
            // showing its text; the colour is restored before the boxes and centred characters are
            // drawn.
            this.textColor = getResources().getColor(com.q1.sdk.R.color.color_text_common);
            setTextColor(0);
            super.onDraw(canvas);
            setTextColor(this.textColor);
            drawBorders(canvas);
            drawCodeText(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2054, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Height is raised to at least borderHeight.
            if (((float) measuredHeight) < this.borderHeight) {
                measuredHeight = (int) this.borderHeight;
            }
            // A row of n boxes has n - 1 gaps, clamped at 0 so a length of 0 gives no negative
            // spacing. With 6 boxes of 35 and spacing 10, the minimum width is 6 * 35 + 5 * 10 =
            // 260.
            int gapCount = this.codeLength - 1;
            if (!(gapCount > 0)) {
                gapCount = 0;
            }
            int minWidth = (int) ((this.borderWidth * ((float) this.codeLength)) + (this.borderSpacing * ((float) gapCount)));
            if (measuredWidth < minWidth) {
                measuredWidth = minWidth;
            }
            setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(measuredWidth, widthMode), View.MeasureSpec.makeMeasureSpec(measuredHeight, heightMode));
        }
    }
}
