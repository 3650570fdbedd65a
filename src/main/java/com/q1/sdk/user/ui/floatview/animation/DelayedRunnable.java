package com.q1.sdk.user.ui.floatview.animation;

import android.view.View;

import l0.a_2;
import l0.f_2;

public abstract class DelayedRunnable implements Runnable {

  public static a_2 patchRedirect;
  private boolean pending;

  @Override
  public final void run() {
    if (f_2.h(new Object[0], this, patchRedirect,
        false, 1435, new Class[0], Void.TYPE).a) {
      return;
    }
    doRun();
    pending = false;
  }

  public abstract void doRun();

  public void start(View view) {
    if (f_2.h(new Object[]{view}, this, patchRedirect,
        false, 1436, new Class[]{View.class}, Void.TYPE).a) {
      return;
    }
    start(view, 0);
  }

  public void start(View view, int delay) {
    if (f_2.h(new Object[]{view, new Integer(delay)}, this,
        patchRedirect, false, 1437, new Class[]{View.class, Integer.TYPE},
        Void.TYPE).a) {
      return;
    }
    if (!pending) {
      view.postDelayed(this, delay);
      pending = true;
    }
  }

  public void cancel(View view) {
    if (f_2.h(new Object[]{view}, this, patchRedirect,
        false, 1438, new Class[]{View.class}, Void.TYPE).a) {
      return;
    }
    pending = false;
    view.removeCallbacks(this);
  }

  public boolean isPending() {
    return pending;
  }
}
