/*
 * A View placed in its own window, with layout params from FloatBallFactory. It reports where that
 * window sits on screen and tells the FloatBallHost to refresh whenever the view is laid out
 * again. The attached flag keeps addToWindow and removeFromWindow from repeating, and the layout
 * listener is registered only while the view is attached.
 */
package com.q1.sdk.user.ui.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.q1.sdk.user.ui.floatview.FloatBallFactory;
import com.q1.sdk.user.ui.floatview.FloatBallHost;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class StatusBarView extends View {

  public static ChangeQuickRedirect changeQuickRedirect;
  private WindowManager.LayoutParams layoutParams;
  private FloatBallHost callback;
  private Context context;
  private boolean attached;

  /**
   * Calls callback.refresh on each layout change of this view.
   */
  private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
      if (PatchProxy.proxy(
          new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
              new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight),
              new Integer(oldBottom)}, this, changeQuickRedirect, false, 1401,
          new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
              Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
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
    if (PatchProxy.proxy(new Object[]{manager}, this,
        changeQuickRedirect, false, 1397, new Class[]{WindowManager.class},
        Void.TYPE).isSupported) {
      return;
    }
    if (!attached) {
      // The listener is added before the view enters the window, so the layout that follows the
      // add already reaches refresh.
      addOnLayoutChangeListener(layoutListener);
      manager.addView(this, layoutParams);
      attached = true;
    }
  }

  public void removeFromWindow(WindowManager manager) {
    if (PatchProxy.proxy(new Object[]{manager}, this,
        changeQuickRedirect, false, 1398, new Class[]{WindowManager.class},
        Void.TYPE).isSupported) {
      return;
    }
    if (!attached) {
      return;
    }
    // The flag is cleared and the listener removed before the view leaves the window, so the
    // removal itself triggers no refresh.
    attached = false;
    removeOnLayoutChangeListener(layoutListener);
    // Activity-context views are removed synchronously with removeViewImmediate; others with
    // removeView.
    if (getContext() instanceof Activity) {
      manager.removeViewImmediate(this);
    } else {
      manager.removeView(this);
    }
  }

  public int getStatusBarHeight() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this,
        changeQuickRedirect, false, 1400, new Class[0], Integer.TYPE);
    if (patchResult.isSupported) {
      return ((Integer) patchResult.result).intValue();
    }
    int[] location = new int[2];
    int[] screen = new int[2];
    getLocationInWindow(location);
    getLocationOnScreen(screen);
    // The on-screen y minus the in-window y is the window's offset from the screen top; for
    // example, screen y 63 and window y 0 give 63.
    return screen[1] - location[1];
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.proxy(
        new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
        changeQuickRedirect, false, 1399, new Class[]{Integer.TYPE, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
