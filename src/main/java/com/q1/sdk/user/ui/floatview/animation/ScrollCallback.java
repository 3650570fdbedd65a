package com.q1.sdk.user.ui.floatview.animation;

import android.content.Context;

/**
 * Host that ScrollRunnable posts its frames to and reports positions to; the methods mirror
 * View's.
 */
public interface ScrollCallback {

  Context getContext();

  boolean removeCallbacks(Runnable action);

  boolean post(Runnable action);

  void onScroll(int lastX, int lastY, int currentX, int currentY);

  void onScrollFinished();
}
