/*
 * Static helpers for the SDK's in-game popups. Most show and hide calls are passed straight to the
 * GamePopWindowHelper singleton; the age calls are run through the MAIN thread pool first. The
 * class also builds two PopupWindows of its own: a tip bubble placed just above an anchor view,
 * and an anti-fraud QR code badge at the top of the current activity's decor view.
 * showAntiSpoofing works out the offsets x and y from screen orientation, checks config and a
 * SharedPreferences flag, and then posts showQrCodeEffect. The close methods post their dismissal
 * through the same MAIN pool.
 */
package com.q1.sdk.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.manager.UIWindow;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.pop.GamePopWindowHelper;
import com.q1.sdk.utils.TimeUtils;

public class PopBizUtils {
    /**
     * Anti-fraud badge window, created lazily on the first showQrCodeEffect call and reused after
     * that. closeQrCodeEffect dismisses it but keeps the reference.
     */
    private static PopupWindow popupWindow;
    /**
     * Tip bubble window, replaced on every showAuthPop call. Any previous instance that is still
     * showing is dismissed first.
     */
    private static PopupWindow authPopupWindow;

    /**
     * Offsets set by showAntiSpoofing and read later by the runnable it posts. They end up as the
     * showAtLocation offsets with Gravity.TOP.
     */
    private static int x;
    private static int y;

    /**
     * 显示游戏浮窗
     */
    public static void showGamePop() {
        GamePopWindowHelper.getInstance().showPopWindow();
    }

    /**
     * 隐藏游戏浮窗
     */
    public static void hideGamePop() {
        GamePopWindowHelper.getInstance().hidePopWindow();
    }

    /**
     * 显示年龄提示信息
     */
    public static void showAge() {
        // The log line and the helper call run inside the MAIN pool runnable, not directly in the
        // caller's thread.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                Q1LogUtils.i(Q1Tag.Q1_OTHER, "PopBizUtils showAge");
                GamePopWindowHelper.getInstance().showAge();
            }
        });
    }

    /**
     * 隐藏年龄提示信息
     */
    public static void hideAge() {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                GamePopWindowHelper.getInstance().hideAge();
            }
        });
    }

    /**
     * 显示注销
     */
    public static void showLogoff() {
        GamePopWindowHelper.getInstance().showLogoff();
    }

    /**
     * 隐藏注销
     */
    public static void hideLogoff() {
        GamePopWindowHelper.getInstance().hideLogoff();
    }

    /**
     * 显示隐私条款
     */
    public static void showPrivacy() {
        GamePopWindowHelper.getInstance().showPrivacy();
    }

    /**
     * 隐藏隐私条款
     */
    public static void hidePrivacy() {
        GamePopWindowHelper.getInstance().hidePrivacy();
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenterState() {
        GamePopWindowHelper.getInstance().showUserCenterState();
    }

    /**
     * 隐藏用户中心
     */
    public static void hideUserCenterState() {
        GamePopWindowHelper.getInstance().hideUserCenterState();
    }

    public static void showAuthPop(View view, String msg) {
        // Inflates from the activity held by ContextRepository, so an activity must be registered
        // before this is called.
        LayoutInflater inflater = (LayoutInflater) CacheFactory.obtainRepository(ContextRepository.class).getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_auth_item, null);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The old window is dismissed before the field is overwritten; otherwise it would stay on
        // screen with nothing left to close it.
        if (authPopupWindow != null && authPopupWindow.isShowing()) {
            authPopupWindow.dismiss();
        }
        authPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvMsg = (TextView) popView.findViewById(R.id.tv_msg);
        authPopupWindow.setOutsideTouchable(true);
        if (authPopupWindow == null) {
            return;
        }
        tvMsg.setText(msg);

        int height = view.getHeight();
        int yoff = view.getHeight() / 2;

        // measure(0, 0) is an UNSPECIFIED spec of size 0, so the measured width and height are the
        // bubble's natural size, which the placement below relies on.
        popView.measure(0, 0);
        int popupWidth = popView.getMeasuredWidth();
        int popupHeight = popView.getMeasuredHeight();

        // Tapping the bubble closes it through closeAuthPop, which posts the dismiss to the MAIN
        // pool.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAuthPop();
            }
        });

        //获取在窗口内的坐标。
        int[] locationWindows = new int[2];
        view.getLocationInWindow(locationWindows);

        // Centers the bubble horizontally over the anchor and puts its bottom edge on the anchor's
        // top edge. For example, an anchor at window (100, 500), 200 wide, with an 80x60 bubble
        // gives popLeft 100+100-40 = 160 and popTop 500-60 = 440.
        int popLeft = locationWindows[0] + view.getWidth() / 2 - popupWidth / 2;
        int popTop = locationWindows[1] - popupHeight;
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "locationWindows[0]:" + locationWindows[0] + ",locationWindows[1]:" + locationWindows[1] + ",popupHeight:" + popupHeight);
        if (!authPopupWindow.isShowing()) {
            // With NO_GRAVITY the offsets are taken from the window's top-left, which matches the
            // getLocationInWindow coordinates used above.
            authPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popLeft, popTop);
        }
    }

    public static void closeAuthPop() {
        // Nothing has been created yet, so there is nothing to dismiss. The null check runs on the
        // calling thread before the post.
        if (authPopupWindow == null) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (authPopupWindow.isShowing()) {
                    authPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 反诈实现
     */
    public static void showAntiSpoofing() {
        try {
            // Portrait uses x = width/5 and y = 50; landscape uses x = width/3 and y = 0. For
            // example, a 1080-wide portrait screen gives x = 216, and a 2340-wide landscape screen
            // gives x = 780.
            int orientation = CacheFactory.obtainRepository(ContextRepository.class).getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                x = CacheFactory.obtainUseCase(DeviceUseCase.class).getScreenWidth() / 5;
                y = 50;
            } else {
                x = CacheFactory.obtainUseCase(DeviceUseCase.class).getScreenWidth() / 3;
                y = 0;
            }
            boolean needAntiFraudPropaganda = CacheFactory.obtainUseCase(ConfigUseCase.class).needAntiFraudPropaganda();

            // isWeek is only logged here; it plays no part in deciding whether the badge shows.
            Q1LogUtils.d(Q1Tag.Q1_OTHER, "is show antiFraudPropaganda:" + needAntiFraudPropaganda
                    + ", is week:" + TimeUtils.isWeek(System.currentTimeMillis()));

            if (needAntiFraudPropaganda) {
                // The badge is posted only when config asks for it and the stored "q1_fzp_state"
                // flag is false.
                boolean flag = SpUtils.getBoolean("q1_fzp_state");
                if (!flag) {
                    ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                        @Override
                        public void run() {
                            showQrCodeEffect(CacheFactory.obtainRepository(ContextRepository.class).getActivity().getWindow().getDecorView(), x, y);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions from the orientation, config or preference lookups are logged and
            // swallowed. Failures inside the posted runnable happen later and are not caught here.
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "show showQrCodeEffect is fail" + e.getMessage());
        }
    }

    public static void closeQrCodeEffect() {
        if (popupWindow == null) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public static void showQrCodeEffect(View view, int x, int y) {
        // A new content view is inflated on every call, but the window is built only while
        // popupWindow is still null.
        LayoutInflater inflater = (LayoutInflater) CacheFactory.obtainRepository(ContextRepository.class).getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resLayout = R.layout.pop_item_top_left;
        View popView = inflater.inflate(resLayout, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View imageViewQrCode = (ImageView) popView.findViewById(R.id.iv_q1_fzp);
        imageViewQrCode.setVisibility(View.VISIBLE);
        // Touches outside do not dismiss the badge; only closeQrCodeEffect removes it.
        popupWindow.setOutsideTouchable(false);
        imageViewQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the QR image opens QrCodeDialog through UIManager.
                UIWindow window = new UIWindow(QrCodeDialog.class);
                UIManager.getInstance().show(window);
            }
        });
        if (popupWindow == null) {
            return;
        }
        // The isShowing guard stops a second showAtLocation call while the badge is already
        // visible.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.TOP, x, y);
        }
    }
}
