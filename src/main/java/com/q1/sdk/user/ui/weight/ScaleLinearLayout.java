/*
 * Gives a LinearLayout a press effect. On each touch down it shrinks to 70 percent over 250 ms,
 * and a delayed task then scales it back to full size over 50 ms. The touch handler and the reset
 * task share the animator field and the Handler created with the view.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ScaleLinearLayout extends LinearLayout {
    // Set by an installed hotfix patch to redirect the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the view's property animator once a press has happened; the reset task does nothing
     * while it is still null.
     */
    private ViewPropertyAnimator animator;
    private Handler handler = new Handler();

    // Restores the original scale after the press animation.
    private Runnable resetScaleTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], void.class).isSupported) {
                return;
            }
            if (animator != null) {
                animator.scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
            }
        }
    };

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2118,
                new Class[]{MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Only ACTION_DOWN starts the shrink, and the return value still comes from the
        // superclass, so clicks and other touch handling keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.7f).scaleY(0.7f).setDuration(250).start();
            animator = animate();
            // Posted with the same 250 ms as the shrink, so the scale back to 1.0 starts as the
            // shrink ends; each press posts another reset.
            handler.postDelayed(resetScaleTask, 250);
        }
        return super.onTouchEvent(event);
    }
}
