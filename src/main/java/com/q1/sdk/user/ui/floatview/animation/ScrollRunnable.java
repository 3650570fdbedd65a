/*
 * Drives a linear Scroller one frame at a time. startScroll arms the Scroller and posts this
 * runnable to the callback. Each run posts itself again and reports the previous and current
 * positions until the Scroller finishes, then calls onScrollFinished.
 */
package com.q1.sdk.user.ui.floatview.animation;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ScrollRunnable implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Defaults to 250 ms. The five-argument startScroll overwrites it, so later calls that omit a
   * duration reuse the last one given.
   */
  private int duration = 250;
  private int lastX, lastY;
  private ScrollCallback callback;
  private Scroller scroller;

  public ScrollRunnable(ScrollCallback scrollCallback) {
    callback = scrollCallback;
    scroller = new Scroller(callback.getContext(), new LinearInterpolator());
  }

  public void startScroll(int dx, int dy) {
    if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy)}, this,
        changeQuickRedirect, false, 1439, new Class[]{Integer.TYPE, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    startScroll(dx, dy, duration);
  }

  public void startScroll(int dx, int dy, int duration) {
    if (PatchProxy.proxy(
        new Object[]{new Integer(dx), new Integer(dy), new Integer(duration)}, this,
        changeQuickRedirect, false, 1440,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Starts from the origin, so dx and dy become the end point: startScroll(100, 0) moves from
    // (0,0) to (100,0).
    startScroll(0, 0, dx, dy, duration);
  }

  public void startScroll(int startX, int startY, int dx, int dy) {
    if (PatchProxy.proxy(
        new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)},
        this, changeQuickRedirect, false, 1441,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    startScroll(startX, startY, dx, dy, duration);
  }

  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    if (PatchProxy.proxy(
        new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy),
            new Integer(duration)}, this, changeQuickRedirect, false, 1442,
        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    this.duration = duration;
    scroller.startScroll(startX, startY, dx, dy, duration);
    // Dropping any queued frame before posting keeps a single frame chain alive when a scroll is
    // restarted while one is running.
    callback.removeCallbacks(this);
    callback.post(this);
    lastX = startX;
    lastY = startY;
  }

  public boolean isScrolling() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
        false, 1443, new Class[0], Boolean.TYPE);
    if (patchResult.isSupported) {
      return ((Boolean) patchResult.result).booleanValue();
    }
    return !scroller.isFinished();
  }

  @Override
  public void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        1444, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (scroller.computeScrollOffset()) {
      int x = scroller.getCurrX();
      int y = scroller.getCurrY();
      // Passes the position from the previous frame, or the start point, together with the new
      // one. With a 250 ms linear scroll from 0 to 100, a frame near 125 ms reports an x near 50.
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
