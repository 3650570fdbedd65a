/*
 * Redraws only the keys whose primary code is KEYCODE_DONE with a custom look, over the default
 * keys drawn by KeyboardView. onDraw lets the superclass paint every key, then for each done key
 * calls drawKeyBackground and then drawKeyLabel, so the confirm drawable and a white label or icon
 * cover the default rendering. The label size is read by reflection from KeyboardView's private
 * label-size field, so text size depends on that field being present.
 */
package com.q1.sdk.user.ui.weight.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.q1.sdk.user.R;

import java.lang.reflect.Field;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class AuthenticationKeyBoard extends KeyboardView {
    /**
     * Static hook read by every PatchProxy check; when a check reports the call as supported, the
     * method returns before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Refreshed from getKeyboard() on every draw, so it always reflects the keyboard currently set
     * on the view.
     */
    private Keyboard keyboard;

    public AuthenticationKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthenticationKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

    }

    private void drawKeyBackground(Canvas canvas, Keyboard.Key key) {
        if (PatchProxy.proxy(new Object[]{canvas, key}, this, changeQuickRedirect, false, 2239, new Class[]{Canvas.class, Keyboard.Key.class}, Void.TYPE).isSupported) {
            return;
        }

        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(R.drawable.drawable_key_bg_confirm);
        int[] drawableState = key.getCurrentDrawableState();

        // The pressed or normal state is applied only when the first code is nonzero; a key whose
        // first code is 0 keeps the drawable's default state.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }

        // The drawable fills the key's rectangle, e.g. a key at (10, 20) sized 100x50 gets bounds
        // (10, 20, 110, 70).
        drawable.setBounds(key.x, key.y,
                key.x + key.width,
                key.y + key.height);
        drawable.draw(canvas);
    }

    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        if (PatchProxy.proxy(new Object[]{canvas, key}, this, changeQuickRedirect, false, 2240, new Class[]{Canvas.class, Keyboard.Key.class}, Void.TYPE).isSupported) {
            return;
        }

        Rect bounds = new Rect();
        Paint paintKeyText = new Paint();

        paintKeyText.setTextAlign(Paint.Align.CENTER);
        paintKeyText.setAntiAlias(true);
        paintKeyText.setColor(Color.WHITE);

        if (null != key.label) {
            // Multi-character labels on keys with fewer than two codes get the bold typeface; all
            // other labels use the default typeface.
            if (key.label.toString().length() > 1 && key.codes.length < 2) {
                int labelTextSize = 0;
                try {
                    // Reflection on a private superclass field; if lookup or access fails, the
                    // stack trace is printed and the size stays 0.
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    labelTextSize = (int) field.get(this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                paintKeyText.setTextSize(labelTextSize);
                paintKeyText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                int keyTextSize = 0;
                try {
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    keyTextSize = (int) field.get(this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                paintKeyText.setTextSize(keyTextSize);
                paintKeyText.setTypeface(Typeface.DEFAULT);
            }
            paintKeyText.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            // Text is centered horizontally by Align.CENTER and vertically by putting the baseline
            // half the text height below the key's middle, e.g. y=0, height 60, text height 20
            // gives baseline 40.
            canvas.drawText(key.label.toString(), key.x + key.width / 2,
                    key.y + key.height / 2 + bounds.height() / 2,
                    paintKeyText);
        } else if (null != key.icon) {
            // Centers the icon at its intrinsic size, e.g. a 100-wide key at x=0 with a 40-wide
            // icon gets left 30 and right 70.
            key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                    key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
            key.icon.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2238, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        // The superclass draws every key first; the done keys are then painted over, so this call
        // must come before the loop.
        super.onDraw(canvas);

        keyboard = getKeyboard();
        List<Keyboard.Key> keys = null;
        if (null != keyboard) {
            keys = keyboard.getKeys();
        }
        if (null != keys) {
            for (Keyboard.Key key : keys) {
                // Keys whose first code is not KEYCODE_DONE keep the superclass's rendering.
                if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                    drawKeyBackground(canvas, key);
                    drawKeyLabel(canvas, key);
                }
            }
        }
    }
}
