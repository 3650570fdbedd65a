package com.q1.sdk.user.ui.floatview.animation;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class ScrollRunnable implements Runnable {

  public static a_2 patchRedirect;
  private int duration = 250;
  private int lastX, lastY;
  private ScrollCallback callback;
  private Scroller scroller;

  public ScrollRunnable(ScrollCallback scrollCallback) {
    callback = scrollCallback;
    scroller = new Scroller(callback.getContext(), new LinearInterpolator());
  }

  public void startScroll(int dx, int dy) {
    if (f_2.h(new Object[]{new Integer(dx), new Integer(dy)}, this,
        patchRedirect, false, 1439, new Class[]{Integer.TYPE, Integer.TYPE},
        Void.TYPE).a) {
      return;
    }
    startScroll(dx, dy, duration);
  }

  public void startScroll(int dx, int dy, int duration) {
    if (f_2.h(
        new Object[]{new Integer(dx), new Integer(dy), new Integer(duration)}, this,
        patchRedirect, false, 1440,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
      return;
    }
    startScroll(0, 0, dx, dy, duration);
  }

  public void startScroll(int startX, int startY, int dx, int dy) {
    if (f_2.h(
        new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)},
        this, patchRedirect, false, 1441,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
      return;
    }
    startScroll(startX, startY, dx, dy, duration);
  }

  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    if (f_2.h(
        new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy),
            new Integer(duration)}, this, patchRedirect, false, 1442,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
        Void.TYPE).a) {
      return;
    }
    this.duration = duration;
    scroller.startScroll(startX, startY, dx, dy, duration);
    callback.removeCallbacks(this);
    callback.post(this);
    lastX = startX;
    lastY = startY;
  }

  public boolean isScrolling() {
    g_2 h = f_2.h(new Object[0], this, patchRedirect,
        false, 1443, new Class[0], Boolean.TYPE);
    if (h.a) {
      return ((Boolean) h.b).booleanValue();
    }
    return !scroller.isFinished();
  }

  @Override
  public void run() {
    if (f_2.h(new Object[0], this, patchRedirect, false,
        1444, new Class[0], Void.TYPE).a) {
      return;
    }
    if (scroller.computeScrollOffset()) {
      int x = scroller.getCurrX();
      int y = scroller.getCurrY();
      callback.onScroll(lastX, lastY, x, y);
      callback.post(this);
      lastX = x;
      lastY = y;
    } else {
      callback.removeCallbacks(this);
      callback.onScrollFinished();
    }
  }
}
