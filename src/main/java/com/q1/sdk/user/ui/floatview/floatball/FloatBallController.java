/*
 * Shows a removal target along the bottom of the screen while the float ball is dragged, and asks
 * the user to confirm hiding the ball when it is released over that target. It registers itself as
 * the ball view's listener, so touches on the ball reach onTouch, which tracks whether a drag has
 * begun and calls isInsideLeave to test overlap. updateLeaveState then sets the target's
 * visibility and passes a state to setLeaveState, which picks the icon. The shown flag keeps
 * addToWindow and removeFromWindow from repeating.
 */
package com.q1.sdk.user.ui.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.common.utils.DisplayUtil;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.ShowBizUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.usecase.FloatBallManager;
import com.q1.sdk.user.ui.floatview.FloatBallFactory;
import com.q1.sdk.user.ui.floatview.FloatBallListener;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class FloatBallController implements FloatBallListener {

  public static ChangeQuickRedirect changeQuickRedirect;
  private boolean dragging = false;
  private final int padding = 40;//显示区域上下padding
  private boolean shown;

  private float downX, downY;

  private final Activity activity;
  private final FloatBallView ballView;
  private ImageView leaveIcon;
  private View leaveView;//不显示的布局

  private Bitmap deleteBitmap;
  private Bitmap showBitmap;

  public FloatBallController(Activity activity, FloatBallView floatBallView) {
    this.activity = activity;
    this.ballView = floatBallView;
    // Runs after ballView is assigned, because computeIconSize reads ballView.iconSize.
    initLeaveView(activity);
    ballView.setOnFloatBallListener(this);
  }


  private void initLeaveView(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect,
        false, 1388, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    leaveView = LayoutInflater.from(context).inflate(R.layout.q1_user_float_leave_window, null);
    leaveIcon = (ImageView) leaveView.findViewById(R.id.iv_leave);
    int width = computeIconSize();
    deleteBitmap = BitmapFactory.decodeResource(ResUtils.getResources(),
        com.q1.sdk.R.mipmap.bc_common_icon_floatball_delete, null);
    showBitmap = BitmapFactory.decodeResource(ResUtils.getResources(),
        com.q1.sdk.R.mipmap.bc_common_bg_floatball_show, null);
    // Both bitmaps go to BitmapUtils.zoomImg with the computed width and half that width, so the
    // two images the target swaps between get the same dimensions.
    deleteBitmap = BitmapUtils.zoomImg(deleteBitmap, width, width / 2);
    showBitmap = BitmapUtils.zoomImg(showBitmap, width, width / 2);
  }

  /**
   * Both arguments are flags where 1 means true. While dragging, the target is visible and shows
   * the delete image only over it. On release it is hidden, and a release over it passes -1, which
   * opens the confirm dialog.
   */
  private void updateLeaveState(int isDragging, int isInArea) {
    if (PatchProxy.proxy(new Object[]{new Integer(isDragging), new Integer(isInArea)},
        this, changeQuickRedirect, false, 1391,
        new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (isDragging == 1) {//正在拖拽状态
      if (isInArea == 1) {//在X区域内
        setLeaveState(1);
      } else {//不在X区域内
        setLeaveState(0);
      }
      leaveView.setVisibility(View.VISIBLE);
    } else {//松手状态
      if (isInArea == 1) {//在X区域内
        setLeaveState(-1);
      } else {//不在X区域内
        setLeaveState(0);
      }
      leaveView.setVisibility(View.GONE);
    }
  }

  private boolean isInsideLeave() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        1393, new Class[0], Boolean.TYPE);
    if (patchResult.isSupported) {
      return ((Boolean) patchResult.result).booleanValue();
    }
    // A zero width means a view has not been laid out yet, so no overlap is reported.
    if (ballView.getWidth() == 0 || leaveView.getWidth() == 0) {
      return false;
    }
    int iconWidth = ballView.getWidth();
    int removeWidth = leaveView.getWidth();
    int[] positon = new int[2];
    leaveView.getLocationOnScreen(positon);
    int removeX = positon[0];
    int removeY = positon[1];
    ballView.getLocationOnScreen(positon);
    int iconX = positon[0];
    int iconY = positon[1];
    // Vertically, only the ball's top edge is compared, while the whole ball width must fit
    // strictly inside. With the target at x 100, width 300, y 1500 and a ball 80 wide at (150,
    // 1600): 150 > 100, 230 < 400 and 1600 > 1500, so it counts as inside.
    boolean inAreaY = iconY > removeY;
    boolean inAreaXMin = iconX > removeX;
    boolean inAreaXMax = iconX + iconWidth < removeX + removeWidth;
    return inAreaY && inAreaXMin && inAreaXMax;
  }

  private int computeIconSize() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        1395, new Class[0], Integer.TYPE);
    if (patchResult.isSupported) {
      return ((Integer) patchResult.result).intValue();
    }
    // Tries a fifth of the screen width in landscape or a third in portrait. If that is not above
    // the ball icon size, it tries a quarter or a half, then the icon size itself. Portrait 1080
    // with icon size 150 gives 360, returned as 400 with padding.
    final int minIconSize = ballView.iconSize;
    int screenWidth = DisplayUtil.getScreenWidth(activity);
    int size;
    if (DisplayUtil.isScreenLandscape(activity)) {
      size = screenWidth / 5;
      if (size <= minIconSize) {
        size = screenWidth / 4;
        if (size <= minIconSize) {
          size = minIconSize;
        }
      }
    } else {
      size = screenWidth / 3;
      if (size <= minIconSize) {
        size = screenWidth / 2;
        if (size <= minIconSize) {
          size = minIconSize;
        }
      }
    }
    return size + padding;
  }

  public void setLeaveState(int leaveState) {
    if (PatchProxy.proxy(new Object[]{new Integer(leaveState)}, this,
        changeQuickRedirect, false, 1394, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // State 1 shows the delete image. States 0 and -1 show the normal image, and -1 also opens the
    // confirm dialog.
    Bitmap bitmap = (leaveState == 1) ? deleteBitmap : showBitmap;
    leaveIcon.setImageBitmap(bitmap);
    if (leaveState == -1) {//移除view
      ShowBizUtil.showTipDialog(ResUtils.getString(R.string.q1_leave_float),
          new ShowBizUtil.OnDialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onConfirmClick(View view) {
              if (PatchProxy.proxy(new Object[]{view}, this,
                  changeQuickRedirect, false, 1396,
                  new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
              }
              // Confirming marks the ball hidden before hiding it through the FloatBallManager use
              // case.
              CacheFactory.obtainUseCase(FloatBallManager.class).setHidden(true);
              CacheFactory.obtainUseCase(FloatBallManager.class).hideFloatBall();
            }
          });
    }
  }

  @Override public void onTouch(MotionEvent event) {
    if (PatchProxy.proxy(new Object[]{event}, this,
        changeQuickRedirect, false, 1392, new Class[]{MotionEvent.class},
        Void.TYPE).isSupported) {
      return;
    }
    // Measured from the last ACTION_DOWN point and only used for ACTION_MOVE. A drag starts once
    // the finger travels more than the icon size on either axis; with icon size 150, a down at
    // (500, 800) and a move to (560, 980) give dy 180.
    boolean outOfRange =
        Math.abs(event.getRawX() - downX) > ballView.iconSize || Math.abs(
            event.getRawY() - downY) > ballView.iconSize;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Once dragging is set, every later move keeps updating the target even if the finger
        // comes back near the down point.
        if (outOfRange || dragging) {
          dragging = true;
          if (isInsideLeave()) {
            updateLeaveState(1, 1);//view显示，移除状态
          } else {
            updateLeaveState(1, 0);//view显示，不移除状态
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // dragging stays true on this branch; the next ACTION_DOWN clears it.
        if (dragging && isInsideLeave()) {
          updateLeaveState(0, 1);//view隐藏，移除状态
        } else {
          updateLeaveState(0, 0);//view隐藏，不移除状态
          dragging = false;
        }
        break;
      default:
        break;
    }
  }

  public void addToWindow(WindowManager manager) {
    if (PatchProxy.proxy(new Object[]{manager}, this,
        changeQuickRedirect, false, 1389, new Class[]{WindowManager.class},
        Void.TYPE).isSupported) {
      return;
    }
    if (!shown) {
      int width = ViewGroup.LayoutParams.WRAP_CONTENT;
      int height = ViewGroup.LayoutParams.WRAP_CONTENT;
      int gravity = Gravity.BOTTOM;
      WindowManager.LayoutParams layoutParams =
          FloatBallFactory.createLayoutParams(activity, width, height, gravity);
      manager.addView(leaveView, layoutParams);
      shown = true;
    }
  }

  public void removeFromWindow(WindowManager manager) {
    if (PatchProxy.proxy(new Object[]{manager}, this,
        changeQuickRedirect, false, 1390, new Class[]{WindowManager.class},
        Void.TYPE).isSupported) {
      return;
    }
    if (shown && leaveView != null) {
      // Views whose context is an Activity are removed synchronously with removeViewImmediate;
      // others use removeView.
      if (leaveView.getContext() instanceof Activity) {
        manager.removeViewImmediate(leaveView);
      } else {
        manager.removeView(leaveView);
      }
      shown = false;
    }
  }
}
