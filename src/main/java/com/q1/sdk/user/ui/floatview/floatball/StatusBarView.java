package com.q1.sdk.user.ui.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.q1.sdk.user.ui.floatview.FloatBallFactory;
import com.q1.sdk.user.ui.floatview.FloatBallHost;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class StatusBarView extends View {

  public static a_2 patchRedirect;
  private WindowManager.LayoutParams layoutParams;
  private FloatBallHost callback;
  private Context context;
  private boolean attached;

  private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
    public static a_2 patchRedirect;

    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
      if (f_2.h(
          new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
              new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight),
              new Integer(oldBottom)}, this, patchRedirect, false, 1401,
          new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
              Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
        return;
      }
      callback.refresh();
    }
  };

  public StatusBarView(Context context, FloatBallHost callback) {
    super(context);
    this.context = context;
    this.callback = callback;
    layoutParams = FloatBallFactory.createLayoutParams(context);
  }

  public void addToWindow(WindowManager manager) {
    if (f_2.h(new Object[]{manager}, this,
        patchRedirect, false, 1397, new Class[]{WindowManager.class},
        Void.TYPE).a) {
      return;
    }
    if (!attached) {
      addOnLayoutChangeListener(layoutListener);
      manager.addView(this, layoutParams);
      attached = true;
    }
  }

  public void removeFromWindow(WindowManager manager) {
    if (f_2.h(new Object[]{manager}, this,
        patchRedirect, false, 1398, new Class[]{WindowManager.class},
        Void.TYPE).a) {
      return;
    }
    if (!attached) {
      return;
    }
    attached = false;
    removeOnLayoutChangeListener(layoutListener);
    if (getContext() instanceof Activity) {
      manager.removeViewImmediate(this);
    } else {
      manager.removeView(this);
    }
  }

  public int getStatusBarHeight() {
    g_2 h = f_2.h(new Object[0], this,
        patchRedirect, false, 1400, new Class[0], Integer.TYPE);
    if (h.a) {
      return ((Integer) h.b).intValue();
    }
    int[] location = new int[2];
    int[] screen = new int[2];
    getLocationInWindow(location);
    getLocationOnScreen(screen);
    return screen[1] - location[1];
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (f_2.h(
        new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
        patchRedirect, false, 1399, new Class[]{Integer.TYPE, Integer.TYPE},
        Void.TYPE).a) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
