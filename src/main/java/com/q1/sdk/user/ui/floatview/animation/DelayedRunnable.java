/*
 * Runs a subclass's doRun once on a View's message queue, with a pending flag so that start calls
 * made while a run is already queued add no second copy; cancel clears the flag and takes the run
 * off the queue. Each method first offers the call to PatchProxy.proxy and returns early when it
 * reports isSupported.
 */
package com.q1.sdk.user.ui.floatview.animation;

import android.view.View;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public abstract class DelayedRunnable implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;
  private boolean pending;

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
        false, 1435, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    doRun();
    // Cleared only after doRun returns, so a start call made from inside doRun is ignored because
    // pending is still true at that point.
    pending = false;
  }

  public abstract void doRun();

  public void start(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,
        false, 1436, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    start(view, 0);
  }

  public void start(View view, int delay) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(delay)}, this,
        changeQuickRedirect, false, 1437, new Class[]{View.class, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    if (!pending) {
      view.postDelayed(this, delay);
      pending = true;
    }
  }

  public void cancel(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,
        false, 1438, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    pending = false;
    view.removeCallbacks(this);
  }

  public boolean isPending() {
    return pending;
  }
}
