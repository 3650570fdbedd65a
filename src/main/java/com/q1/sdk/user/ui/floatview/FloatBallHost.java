/*
 * Puts a float ball, a status bar measuring view and a controller view into one Activity's window
 * manager, and takes them out again. The constructor measures the display, decodes the configured
 * logo and builds the views, passing this host so they can reach its public fields. A showing flag
 * guards showFloatBall and hideFloatBall, so repeated calls do nothing. Removal runs in the
 * reverse order of adding. Ball clicks reach the registered listener through onBallClick.
 */
package com.q1.sdk.user.ui.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.user.ui.floatview.floatball.FloatBallConfig;
import com.q1.sdk.user.ui.floatview.floatball.FloatBallController;
import com.q1.sdk.user.ui.floatview.floatball.FloatBallView;
import com.q1.sdk.user.ui.floatview.floatball.StatusBarView;

/**
 * 悬浮球宿主：在 Activity 的窗口上放置悬浮球、状态栏测量视图和拖动时出现的移除区域，
 * 并提供它们共用的屏幕尺寸与悬浮球位置。
 */
public class FloatBallHost {

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private static final int BALL_SIZE = 130;

    private final Activity activity;
    private final WindowManager windowManager;
    private final StatusBarView statusBarView;
    private final FloatBallController controller;
    private OnFloatBallClickListener clickListener;
    private boolean showing;

    /**
     * Public so the views given this host can use them. Only the display size is updated here,
     * from the default display's metrics.
     */
    public FloatBallView ballView;
    public int ballX;
    public int ballY;
    public int displayWidth;
    public int displayHeight;

    public FloatBallHost(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        // Measured before the views are created, so they see valid sizes from the start.
        computeDisplaySize();
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                CacheFactory.obtainUseCase(ConfigUseCase.class).getCompanyLogo());
        FloatBallConfig config = new FloatBallConfig(BALL_SIZE, icon, FloatBallConfig.Anchor.LEFT_CENTER);
        ballView = new FloatBallView(activity, this, config);
        statusBarView = new StatusBarView(activity, this);
        controller = new FloatBallController(activity, ballView);
    }

    private void computeDisplaySize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    public void showFloatBall() {
        if (showing) {
            return;
        }
        // The ball is added last, so it sits above the other two windows.
        statusBarView.addToWindow(windowManager);
        controller.addToWindow(windowManager);
        ballView.attachToWindow(windowManager);
        showing = true;
    }

    public void hideFloatBall() {
        if (!showing) {
            return;
        }
        // Removal runs in the reverse order of adding, starting with the ball.
        ballView.detachFromWindow(windowManager);
        controller.removeFromWindow(windowManager);
        statusBarView.removeFromWindow(windowManager);
        showing = false;
    }

    public void setFloatBallVisible() {
        ballView.setVisibility(View.VISIBLE);
    }

    public void setFloatBallGone() {
        ballView.setVisibility(View.GONE);
    }

    /**
     * 以资源图片作为悬浮球图标
     */
    public void setIcon(int iconRes) {
        ballView.setBitmapIcon(BitmapFactory.decodeResource(activity.getResources(), iconRes));
    }

    /**
     * 贴边时隐藏的比例和透明度
     */
    public void setStyle(float hideScale, float alpha) {
        ballView.applyStyle(hideScale, alpha);
    }

    /**
     * 以网络图片作为悬浮球图标，下载完成后替换
     */
    public void setIconUrl(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // The anonymous ImageView is never shown. Its setImageBitmap override passes any non-null
        // bitmap to the ball, so a null result keeps the current icon.
        BitmapUtils.getBitmap(activity, iconUrl, new ImageView(activity) {
            @Override
            public void setImageBitmap(Bitmap bm) {
                if (bm != null) {
                    ballView.setBitmapIcon(bm);
                }
            }
        });
    }

    /**
     * 状态栏或窗口尺寸变化后重新计算并摆放悬浮球
     */
    public void refresh() {
        // The size is recomputed before the relayout, so the ball is placed against the new
        // dimensions.
        computeDisplaySize();
        ballView.requestRelayout();
    }

    public void updateConfiguration(Configuration configuration) {
        computeDisplaySize();
        ballView.onConfigurationChanged(configuration);
    }

    public void destroy() {
        // Removes the windows only if they are showing. Dropping the listener makes later ball
        // clicks do nothing.
        hideFloatBall();
        clickListener = null;
    }

    public int getStatusBarHeight() {
        return statusBarView.getStatusBarHeight();
    }

    public void onBallClick() {
        // Does nothing when no listener is set or after destroy.
        if (clickListener != null) {
            clickListener.onFloatBallClick();
        }
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.clickListener = listener;
    }
}
