/*
 * Shows a small overlay pinned to one screen corner that holds an age-rating image, a privacy link
 * and an account-closing link, added straight to the current activity's WindowManager. The
 * singleton constructor reads the corner and age level from ConfigUseCase, inflates the matching
 * layout, wires click handlers and at once tries to show the overlay. The show and hide methods
 * for single items keep showingViewCount in step with the visible items. When hiding drops that
 * count to zero, the whole singleton is torn down, so the next getInstance builds a fresh one. For
 * bottom corners, soft keyboard events feed MultKeyboardStateHelper and PopViewStateHelper, which
 * also receive popup and user-center state changes.
 */
package com.q1.sdk.pop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ViewLayoutManager;
import com.q1.sdk.common.ui.base.IViewLayoutChangeListener;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.DisplayUtil;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.helper.KeyboardListenerHelp;
import com.q1.sdk.helper.MultKeyboardStateHelper;
import com.q1.sdk.pop.state.PopViewStateHelper;
import com.q1.sdk.utils.RegulationBizUtil;

import java.lang.ref.WeakReference;

/**
 * 游戏内弹框封装类
 */
public class GamePopWindowHelper {

    /**
     * Default pixel offsets from the anchored corner. showPopWindow may replace them with status
     * bar or navigation bar heights, depending on orientation and corner.
     */
    private static final int MARGIN_X = 60;
    private static final int MARGIN_Y = 60;

    /**
     * Built around the root view but never displayed itself. showPopWindow and hidePopWindow only
     * test it for null, while the root view goes through WindowManager directly.
     */
    private PopupWindow mPopupWindow;

    /**
     * Inflated root; this is the view added to and removed from the WindowManager.
     */
    private View mPopupWindowRoot;

    /**
     * Singleton instance; destroyPopWindow resets it to null so the next getInstance rebuilds
     * everything against the then-current activity.
     */
    private static GamePopWindowHelper mGamePopWindow;

    /**
     * Gravity derived from viewPosition in initCofig; for example, viewPosition 2 gives TOP|RIGHT.
     * Top gravities skip all keyboard handling.
     */
    private int windowPosition;

    /**
     * Raw corner code from config: 1 top-left, 2 top-right, 3 bottom-right, and 4 or any other
     * value bottom-left.
     */
    private int viewPosition;

    // 适龄提示
    private ImageView mAgeIv;

    // 查看隐私
    private View mPrivacyTv;

    // 注销账号
    private View mLogoffTv;

    // 当前可显示的view的数量
    private int showingViewCount = 0;

    /**
     * Prevents adding the root to the WindowManager twice, or removing it when it was not added
     * through showPopWindow.
     */
    private boolean isPopupWindowShowing = false;

    /**
     * Weak so the helper does not keep the activity alive; cleared and nulled on teardown.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Non-null means a system keyboard listener is registered; addKeyboardListener relies on this
     * to avoid duplicates.
     */
    private KeyboardListenerHelp mKeyboardListenerHelp;

    private final PopViewStateHelper popViewState;

    /**
     * Order matters: initCofig inflates the root before initView looks up its children, and
     * popViewState must exist before showPopWindow calls into it.
     */
    private GamePopWindowHelper() {
        mActivityRef = new WeakReference<>(
                CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        initCofig();
        initView();
        popViewState = new PopViewStateHelper();
        showPopWindow();
    }

    /**
     * 检查activity，为空时销毁弹框
     */
    private boolean checkActivityEmpty() {
        // Returns true when the activity is gone, and also attempts to tear the popup down in that
        // case.
        if (mActivityRef == null || mActivityRef.get() == null) {
            Q1LogUtils.e(getTag(), "GamePopWindowHelper.checkActivityExit() activity is null");
            destroyPopWindow();
            return true;
        }
        return false;
    }

    /**
     * 点击适龄提示界面
     */
    private void clickAgeImageView() {

        ConfigUseCase configUseCase = CacheFactory.obtainUseCase(ConfigUseCase.class);
        String ageAppropriateUrl = configUseCase.getAgeAppropriateUrl();
        // With a configured URL, the page opens in WebActivity after confirming the activity still
        // exists. Otherwise a tip is shown and an error is logged.
        if (!TextUtils.isEmpty(ageAppropriateUrl)) {
            if (checkActivityEmpty()) {
                return;
            }
            WebActivity.launch(mActivityRef.get(),
                    configUseCase.getAgeAppropriateUrl(), true,
                    2);
        } else {
            Q1ToastUtils.showTips(mActivityRef.get(), "适龄url配置为空");
            Q1LogUtils.e(getTag(), "GamePopWindowHelper 适龄提示地址为空，请检查后台配置");
        }
    }

    /**
     * 销毁PopupWindow
     */
    private void destroyPopWindow() {
        // Teardown is refused while any item still counts as visible. Callers lower the count
        // first through hideView.
        if (showingViewCount > 0) {
            Q1LogUtils.d(getTag(), "destroyPopWindow 不执行销毁， showingViewCount：" + showingViewCount);
            return;
        }
        Q1LogUtils.d(getTag(), "destroyPopWindow showingViewCount is " + showingViewCount);
        popViewState.hidePopView();

        mPopupWindowRoot.setVisibility(View.GONE);
        if (mPopupWindowRoot != null) {
            WindowManager mWindowManager = (WindowManager) mActivityRef.get()
                    .getSystemService(Context.WINDOW_SERVICE);
            Q1LogUtils.d(getTag(), "removeView mPopupWindowRoot!!!!");
            // removeView throws for a view that is not attached, so removal happens only when the
            // root is currently in a window.
            if (mPopupWindowRoot.isAttachedToWindow()) {
                mWindowManager.removeView(mPopupWindowRoot);
            }
        }
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        mPopupWindowRoot = null;
        mPopupWindow = null;
        // Clearing the singleton, the layout change listener and the keyboard listener leaves
        // nothing referencing the old views; the next getInstance reconstructs from scratch.
        mGamePopWindow = null;
        ViewLayoutManager.getInstance().setViewLayoutChangeListener(null);
        removeKeyboardListener();

    }


    /**
     * Creates the instance lazily; creating it also tries to show the overlay.
     */
    public static GamePopWindowHelper getInstance() {
        if (mGamePopWindow == null) {
            synchronized (GamePopWindowHelper.class) {
                if (mGamePopWindow == null) {
                    mGamePopWindow = new GamePopWindowHelper();
                }
            }
        }
        return mGamePopWindow;
    }

    /**
     * Builds window params of the given size and gravity. The flags keep the window from taking
     * focus or blocking touches outside it, so the game keeps its input. An Activity context gets
     * an application window; any other context gets a system overlay type chosen by SDK level.
     */
    public static WindowManager.LayoutParams getLayoutParams(Context mContext, int width, int height,
            int pos) {

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = width;
        lp.height = height;
        // 不获取焦点，窗口外的触摸事件交给下层处理
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        //更新为window的重心
        lp.gravity = pos;
        lp.format = PixelFormat.TRANSPARENT;
        if (mContext != null && mContext instanceof Activity) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                lp.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                // android 8.0+ 使用 TYPE_APPLICATION_OVERLAY
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        return lp;
    }

    private Q1Tag getTag() {
        return Q1Object.Q1OtherObject.getTag();
    }

    /**
     * 隐藏View并更新当前的显示的view的个数
     */
    private void hideView(View view) {
        // Only a currently visible view is counted down, so hiding the same item twice decrements
        // once. For example, with two items shown (count 2), hideAge leaves 1 and no teardown,
        // then hidePrivacy reaches 0 and destroys the popup.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            showingViewCount--;
            destroyPopWindow();
        }
    }

    private void initCofig() {
        LayoutInflater inflater = (LayoutInflater) mActivityRef.get()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewPosition = CacheFactory.obtainUseCase(ConfigUseCase.class).getAgeAppropriatePosition();
        Q1LogUtils.d(getTag(), "getAgeAppropriatePosition:" + viewPosition);
        // Defaults cover viewPosition 4 and any unknown code, such as 0.
        int layoutId = R.layout.pop_item_bottom_left;
        windowPosition = Gravity.BOTTOM | Gravity.LEFT;
        if (viewPosition == 1) {
            layoutId = R.layout.pop_item_top_left;
            windowPosition = Gravity.TOP | Gravity.LEFT;
        } else if (viewPosition == 2) {
            layoutId = R.layout.pop_item_top_right;
            windowPosition = Gravity.TOP | Gravity.RIGHT;
        } else if (viewPosition == 3) {
            layoutId = R.layout.pop_item_bottom_right;
            windowPosition = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (viewPosition == 4) {
            layoutId = R.layout.pop_item_bottom_left;
            windowPosition = Gravity.BOTTOM | Gravity.LEFT;
        }

        boolean attachToRoot = false;
        // Inflated without a parent, because the root is later added on its own to the
        // WindowManager.
        mPopupWindowRoot = inflater.inflate(layoutId, null, attachToRoot);
        mPopupWindow = new PopupWindow(mPopupWindowRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
    }

    private void initView() {
        mAgeIv = mPopupWindowRoot.findViewById(R.id.iv_q1_fzp);
        mPrivacyTv = mPopupWindowRoot.findViewById(R.id.tv_privacy);
        mLogoffTv = mPopupWindowRoot.findViewById(R.id.tv_close_account);

        // Age levels 1, 2 and 3 select an icon; any other level keeps the image defined in the
        // layout.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getAgeAppropriate() == 1) {
            mAgeIv.setImageResource(R.mipmap.icon_eight);
        }
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getAgeAppropriate() == 2) {
            mAgeIv.setImageResource(R.mipmap.icon_twelve);
        }
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getAgeAppropriate() == 3) {
            mAgeIv.setImageResource(R.mipmap.icon_sixteen);
        }
        mAgeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAgeImageView();
            }
        });
        mPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityEmpty()) {
                    return;
                }
                RegulationBizUtil.clickPrivacy(mActivityRef.get());
            }
        });
        mLogoffTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityEmpty()) {
                    return;
                }
                RegulationBizUtil.clickCloseAccount(mActivityRef.get());
            }
        });
    }

    /**
     * 是否开启PopupWindow
     */
    private boolean isOpenPopupWindow() {
        boolean isOpen = false;
        boolean showAge = CacheFactory.obtainUseCase(ConfigUseCase.class).showAgeAppropriate();
        boolean showLogoffBtn = CacheFactory.obtainUseCase(ConfigUseCase.class)
                .showSdkPopLogoutBtn();
        boolean showAgreementBtn = CacheFactory.obtainUseCase(ConfigUseCase.class)
                .showSdkPopAgreementBtn();
        // The overlay is enabled when at least one of the three config flags is on.
        if (showAge || showLogoffBtn || showAgreementBtn) {
            isOpen = true;
        }
        return isOpen;
    }

    //键盘全部收起时更新弹框状态
    private void onKeyBoardHide() {

        // Acts only once every tracked keyboard, system and auth, reports hidden. Only bottom
        // corners update the state, since the keyboard cannot cover a top overlay.
        if (!MultKeyboardStateHelper.getInstance().isKeyboardHide()) {
            Q1LogUtils.d(getTag(), "存在键盘未隐藏");
            return;
        }
        if (windowPosition == (Gravity.BOTTOM | Gravity.LEFT)
                || windowPosition == (Gravity.BOTTOM | Gravity.RIGHT)) {
            popViewState.hideKeyboard();
        }
    }

    //弹出键盘时更新弹框状态
    private void onKeyBoardShow() {

        // Mirror of onKeyBoardHide: returns while every keyboard is hidden, and otherwise updates
        // the state for bottom corners only.
        if (MultKeyboardStateHelper.getInstance().isKeyboardHide()) {
            Q1LogUtils.d(getTag(), "键盘均已隐藏");
            return;
        }
        if (windowPosition == (Gravity.BOTTOM | Gravity.LEFT)
                || windowPosition == (Gravity.BOTTOM | Gravity.RIGHT)) {
            popViewState.showKeyboard();
        }
    }

    private void removeKeyboardListener() {
        if (mKeyboardListenerHelp != null) {
            mKeyboardListenerHelp.removeListener();
            mKeyboardListenerHelp = null;
            Q1LogUtils.d(getTag(), "移除键盘监听");
        }
    }

    //保证不会多次注册
    private void addKeyboardListener() {
        // Top corners return before anything is registered, so mKeyboardListenerHelp stays null
        // for them.
        if (windowPosition == (Gravity.TOP | Gravity.LEFT) || windowPosition == (Gravity.TOP | Gravity.RIGHT)) {
            Q1LogUtils.w(getTag(), "popWindow在页面上方，不做监听");
            return;
        }
        if (mKeyboardListenerHelp != null) {
            Q1LogUtils.w(getTag(), "已注册键盘监听");
            return;
        }
        mKeyboardListenerHelp = new KeyboardListenerHelp();
        mKeyboardListenerHelp.addListener(mActivityRef.get(), new KeyboardListenerHelp.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyBoardHide() {
                // The system keyboard state (0 hidden, 1 shown) is recorded before the shared
                // handler runs, so isKeyboardHide sees the new value.
                MultKeyboardStateHelper.getInstance().setSysKeyboardState(0);
                GamePopWindowHelper.this.onKeyBoardHide();
            }

            @Override
            public void onKeyBoardShow() {
                MultKeyboardStateHelper.getInstance().setSysKeyboardState(1);
                GamePopWindowHelper.this.onKeyBoardShow();
            }

            @Override
            public void onKeyBoardHeight(int height) {
            }

        });
    }

    /**
     * 显示View并更新当前的显示的view的个数
     *
     * @param view 需要显示的View
     * @param isShow 是否显示
     */
    private void showView(View view, boolean isShow) {
        Q1LogUtils.i(getTag(), "GamePopWindowHelper showView call");
        // Counts only a change from not visible to visible, so showingViewCount matches the number
        // of visible items. The first shown item registers the keyboard listener.
        if (isShow && view != null && view.getVisibility() != View.VISIBLE) {
            Q1LogUtils.i(getTag(), "GamePopWindowHelper showView，view没有显示");
            view.setVisibility(View.VISIBLE);
            showingViewCount++;

            //注册键盘监听，如果已注册则不会重复注册；
            addKeyboardListener();
        }
    }

    //对外提供一个统一的监听
    public KeyboardListenerHelp.OnSoftKeyboardChangeListener getAuthKeyboardChangeListener() {
        // Returns a new listener on each call. It records the auth keyboard state separately from
        // the system one, so the shared handlers judge the combined state.
        return new KeyboardListenerHelp.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyBoardHide() {
                MultKeyboardStateHelper.getInstance().setAuthKeyboardState(0);
                GamePopWindowHelper.this.onKeyBoardHide();
            }

            @Override
            public void onKeyBoardShow() {
                MultKeyboardStateHelper.getInstance().setAuthKeyboardState(1);
                GamePopWindowHelper.this.onKeyBoardShow();
            }

            @Override
            public void onKeyBoardHeight(int height) {
            }
        };
    }

    /**
     * 隐藏PopupWindow的适龄提示
     */
    public void hideAge() {
        hideView(mAgeIv);
    }

    /**
     * 隐藏PopupWindow的注销账号
     */
    public void hideLogoff() {
        hideView(mLogoffTv);
    }

    /**
     * 手动隐藏PopupWindow
     */
    public void hidePopWindow() {
        // The state helper is told even when nothing is removed. Unlike destroyPopWindow, this
        // keeps the singleton and counts, so showPopWindow can add the same root again.
        popViewState.hidePopView();
        if (mPopupWindow == null || !isPopupWindowShowing) {
            return;
        }
        isPopupWindowShowing = false;
        WindowManager mWindowManager = (WindowManager) mActivityRef.get()
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.removeViewImmediate(mPopupWindowRoot);
    }

    /**
     * 隐藏PopupWindow的协议文字
     */
    public void hidePrivacy() {
        hideView(mPrivacyTv);
    }

    /**
     * 用户中心隐藏时更新弹框状态
     */
    public void hideUserCenterState() {
        popViewState.hideUserCenter();
    }

    /**
     * 显示PopupWindow的适龄提示
     */
    public void showAge() {
        // The age item appears only when config allows it, while showLogoff and showPrivacy pass
        // true unconditionally.
        showView(mAgeIv, CacheFactory.obtainUseCase(ConfigUseCase.class).showAgeAppropriate());
    }

    /**
     * 显示PopupWindow的注销账号
     */
    public void showLogoff() {
        showView(mLogoffTv, true);
    }

    /**
     * 手动显示PopupWindow
     */
    public void showPopWindow() {
        Q1LogUtils.d(getTag(), "showPopWindow call");
        // The config check comes first; after it, the state helper is notified even if the window
        // is already showing.
        if (!isOpenPopupWindow()) {
            Q1LogUtils.i(getTag(), "未开启PopupWindow");
            return;
        }
        popViewState.showPopView();
        if (mPopupWindow == null || isPopupWindowShowing) {
            Q1LogUtils
                    .w(getTag(), "不展示popWindow：mPopupWindow = " + mPopupWindow + "; isPopupWindowShowing = "
                            + isPopupWindowShowing);
            return;
        }
        isPopupWindowShowing = true;

        final WindowManager mWindowManager = (WindowManager) mActivityRef.get()
                .getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams = getLayoutParams(mActivityRef.get(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                windowPosition);
        //默认边距
        layoutParams.x = MARGIN_X;
        layoutParams.y = MARGIN_Y;

        // Orientation is read from the activity held by ContextRepository at show time, not from
        // mActivityRef.
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        final int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //获取当前手机状态栏的高度；
            int statusBarHeight = DisplayUtil.getStatusBarHeight(context);
            Q1LogUtils.w(getTag(), "当前是横屏状态，获取状态栏的高度设置给边距：" + statusBarHeight);
            if (viewPosition == 1 || viewPosition == 2) {
                //顶部控件调整Y
                layoutParams.y = statusBarHeight;
            }
            if (viewPosition == 2 || viewPosition == 3) {
                //获取虚拟导航的高度
                int navigationBarHeight = DisplayUtil.getNavigationBarHeight(context);
                Q1LogUtils.w(getTag(), "当前是横屏状态，设置导航栏的边距：" + navigationBarHeight);
                if (navigationBarHeight > 10) {
                    //右侧控件需要调整X
                    layoutParams.x = navigationBarHeight;
                }
            }
        } else {
            //获取虚拟导航的高度
            if (viewPosition == 3 || viewPosition == 4) {
                int navigationBarHeight = DisplayUtil.getNavigationBarHeight(context);
                Q1LogUtils.d(getTag(), "当前是竖屏状态，设置导航栏的边距：" + navigationBarHeight);
                Q1LogUtils.d(getTag(),
                        "当前是竖屏状态，设置导航栏的边距 dip2px：" + DisplayUtil.dip2px(context, navigationBarHeight));
                if (navigationBarHeight > 10) {
                    //bottom控件需要调整Y
                    layoutParams.y = navigationBarHeight + MARGIN_Y;
                }
            }
        }
        // Overrides whatever type getLayoutParams chose, so the window is always an application
        // window here.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        mWindowManager.addView(mPopupWindowRoot, layoutParams);
        Q1LogUtils.d(getTag(), "showPopWindow mWindowManager add mPopupWindowRoot");

        // When a dialog shows, the root is removed and added again with the same params, and a
        // report records which branch ran. destroyPopWindow clears this listener.
        ViewLayoutManager.getInstance().setViewLayoutChangeListener(new IViewLayoutChangeListener() {
            @Override
            public void onDialogShow() {
                // Skips the re-add when the root is detached, since removeView would throw for a
                // view not in a window.
                if (mWindowManager == null || mPopupWindowRoot == null || layoutParams == null
                        || !mPopupWindowRoot.isAttachedToWindow()) {
                    Q1Logger.report("notRefreshAgeFix", null, getTag());
                    return;
                }
                Q1Logger.report("refreshAgeFix", null, getTag());
                mWindowManager.removeView(mPopupWindowRoot);
                mWindowManager.addView(mPopupWindowRoot, layoutParams);
            }
        });
    }

    /**
     * 显示PopupWindow的协议文字
     */
    public void showPrivacy() {
        // Shows the privacy item regardless of config, counting it and registering the keyboard
        // listener if it was hidden.
        showView(mPrivacyTv, true);
    }

    /**
     * 用户中心显示时更新弹框状态
     */
    public void showUserCenterState() {
        // Forwards the user-center state to PopViewStateHelper without touching the window or the
        // counts.
        popViewState.showUserCenter();

    }
}
