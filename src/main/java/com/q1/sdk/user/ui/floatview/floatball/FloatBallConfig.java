/*
 * Holds the float ball's settings: size, icon bitmap, screen anchor, offset and enabled flag, with
 * each anchor choice mapped to Gravity flags.
 */
package com.q1.sdk.user.ui.floatview.floatball;

import android.graphics.Bitmap;
import android.view.Gravity;

import robust.ChangeQuickRedirect;

public class FloatBallConfig {

  /**
   * Each corner or side midpoint maps to a combined Gravity value, which getGravity returns; for
   * example, RIGHT_CENTER is RIGHT | CENTER_VERTICAL.
   */
  public enum Anchor {
    LEFT_TOP(Gravity.TOP | Gravity.LEFT),
    LEFT_CENTER(Gravity.LEFT | Gravity.CENTER_VERTICAL),
    LEFT_BOTTOM(Gravity.LEFT | Gravity.BOTTOM),
    RIGHT_TOP(Gravity.TOP | Gravity.RIGHT),
    RIGHT_CENTER(Gravity.RIGHT | Gravity.CENTER_VERTICAL),
    RIGHT_BOTTOM(Gravity.RIGHT | Gravity.BOTTOM);

    public static ChangeQuickRedirect changeQuickRedirect;
    int gravity;

    Anchor(int gravity) {
      this.gravity = gravity;
    }

    public int getGravity() {
      return gravity;
    }

  }

  public static ChangeQuickRedirect changeQuickRedirect;
  public Bitmap icon;
  public int size;
  public Anchor anchor;
  public int offset = 0;
  public boolean enabled = true;

  public FloatBallConfig(int size, Bitmap icon) {
    // Defaults to LEFT_TOP with offset 0; enabled keeps its initializer, true.
    this(size, icon, Anchor.LEFT_TOP, 0);
  }

  public FloatBallConfig(int size, Bitmap icon, Anchor anchor) {
    this(size, icon, anchor, 0);
  }

  public FloatBallConfig(int size, Bitmap icon, Anchor anchor, int offset) {
    this.size = size;
    this.icon = icon;
    this.anchor = anchor;
    this.offset = offset;
  }

  /**
   * The only constructor that takes both offset and enabled.
   */
  public FloatBallConfig(int size, Bitmap icon, Anchor anchor, int offset, boolean enabled) {
    this.size = size;
    this.icon = icon;
    this.anchor = anchor;
    this.offset = offset;
    this.enabled = enabled;
  }


  /**
   * Sets no offset, so offset keeps its field initializer of 0.
   */
  public FloatBallConfig(int size, Bitmap icon, Anchor anchor, boolean enabled) {
    this.size = size;
    this.icon = icon;
    this.anchor = anchor;
    this.enabled = enabled;
  }

  public void setAnchor(Anchor anchor) {
    this.anchor = anchor;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
