/*
 * Shows a floating button on the right edge of the current activity, vertically centred, and keeps
 * one process-wide instance of it. Creating that instance inflates the layout, wires the listeners
 * and calls showPopWindow at once, so the first getInstance call puts the button on screen.
 * showPopWindow and hidePopWindow add and remove the inflated root through the activity's
 * WindowManager. They use isPopupWindowShowing and the root's parent to tell whether the button is
 * attached. A tap opens a configured web page, and a long press asks for confirmation before
 * hiding the button.
 */
package com.q1.sdk.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.core.R;

import java.lang.ref.WeakReference;

public class UnitySDKEventPopWindowHelper {
    /**
     * A non-null value here is the guard that both showPopWindow and hidePopWindow check before
     * acting.
     */
    private PopupWindow mPopupWindow;
    private View mPopupWindowRoot;
    private RelativeLayout mUnity_sdk_event_rl;
    private WeakReference<Activity> mActivityRef;
    /**
     * Tracks whether the root was added. It can be stale if the window the root was added to is
     * gone, which showPopWindow corrects by checking the root's parent.
     */
    private boolean isPopupWindowShowing = false;
    private int windowPosition;

    private static UnitySDKEventPopWindowHelper sUnitySDKEventPopWindowHelper;

    /**
     * Double-checked locking: the first call builds and shows the button, while later calls only
     * return the same instance and do not show it again.
     */
    public static UnitySDKEventPopWindowHelper getInstance() {
        if (null == sUnitySDKEventPopWindowHelper) {
            synchronized (UnitySDKEventPopWindowHelper.class) {
                if (null == sUnitySDKEventPopWindowHelper) {
                    sUnitySDKEventPopWindowHelper = new UnitySDKEventPopWindowHelper();
                }
            }
        }
        return sUnitySDKEventPopWindowHelper;
    }

    /**
     * The activity must already be in ContextRepository, since initCofig() inflates with its
     * application context. Only
     * a weak reference is kept, so the singleton does not hold the activity alive.
     */
    private UnitySDKEventPopWindowHelper() {
        mActivityRef = new WeakReference<>(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        initCofig();
        initView();
        showPopWindow();
    }

    /**
     * Re-reads ContextRepository only when the reference itself is null, not when the activity it
     * held has been collected. In that case the result is null, and callers dereference it
     * directly.
     */
    private Activity getContext() {
        if (null == mActivityRef) {
            mActivityRef = new WeakReference<>(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        }
        return mActivityRef.get();
    }

    private void initCofig() {
        windowPosition = Gravity.RIGHT
                | Gravity.CENTER_VERTICAL;
        mPopupWindowRoot = ((LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_item_unity_sdk, null, false);
        mPopupWindow = new PopupWindow(mPopupWindowRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
    }

    private void initView() {
        mUnity_sdk_event_rl = mPopupWindowRoot.findViewById(R.id.unity_sdk_event_rl);
        mUnity_sdk_event_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevelopConfigUseCase useCase = CacheFactory.obtainUseCase(DevelopConfigUseCase.class);
                String url = useCase.getQ1helperUnityPath();
                // Launches from the repository's current activity rather than mActivityRef, with
                // the URL taken from the development config.
                H5WebViewActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), url, true, 2);
            }
        });

        mUnity_sdk_event_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String message = ResUtils.getString(R.string.q1_unity_sdk_event_tips);
                String confirmText = ResUtils.getString(R.string.check_id_cofirm);
                String cancelText = ResUtils.getString(R.string.q1_cancel);
                UIManager.getInstance().show(CommonUIWindow.ConfirmAndCancelDialog, message, confirmText, cancelText, true, new ConfirmAndCancelMvpDialog.OnConfirmAndCancelClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Only the confirm path hides the button; both paths release the dialog.
                        UnitySDKEventPopWindowHelper.this.hidePopWindow();
                        UIManager.getInstance().release(CommonUIWindow.ConfirmAndCancelDialog);
                    }

                    @Override
                    public void onCancelClick(View v) {
                        UIManager.getInstance().release(CommonUIWindow.ConfirmAndCancelDialog);
                    }
                });
                // Returning true consumes the long press, so lifting the finger does not also
                // run the click listener above.
                return true;
            }
        });
    }

    public void hidePopWindow() {
        // Does nothing unless the button is flagged as showing, so repeated calls have no further
        // effect.
        if ((mPopupWindow != null) && isPopupWindowShowing) {
            mUnity_sdk_event_rl.setVisibility(View.GONE);
            isPopupWindowShowing = false;
            // Removing a view that is not attached to a window throws, so removal is skipped when
            // the root has no parent. The flag is cleared either way.
            if (mPopupWindowRoot.getParent() != null) {
                // getContext returns the activity captured by the last showPopWindow, which is the
                // WindowManager the root was added through.
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(mPopupWindowRoot);
            }
        }
    }

    public void showPopWindow() {
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "showPopWindow call");
        // If the flag says showing but the root has lost its parent, for example because the
        // hosting window was removed, the flag is cleared so the block below adds the root again.
        if ((mPopupWindow != null) && isPopupWindowShowing && (mPopupWindowRoot.getParent() == null)) {
            isPopupWindowShowing = false;
        }
        if ((mPopupWindow != null) && (!isPopupWindowShowing)) {
            isPopupWindowShowing = true;
            // Re-reads the current activity so the button attaches to the activity now in front,
            // not the one from construction.
            mActivityRef = new WeakReference<>(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
            mUnity_sdk_event_rl.setVisibility(View.VISIBLE);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = getLayoutParams(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, windowPosition);
            // Overrides whatever type getLayoutParams chose, so this window is always an ordinary
            // application window.
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowManager.addView(mPopupWindowRoot, lp);
        } else {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "不展示popWindow：mPopupWindow = " + mPopupWindow + "; isPopupWindowShowing = " + isPopupWindowShowing);
        }
    }

    /**
     * FLAG_NOT_FOCUSABLE keeps key input with the window below, and FLAG_NOT_TOUCH_MODAL lets
     * touches outside the small window pass through. An Activity context gets TYPE_APPLICATION.
     * Any other context picks the type by API level: API 24 gives TYPE_TOAST, API 25 gives
     * TYPE_PHONE, and API 26 or higher gives TYPE_APPLICATION_OVERLAY.
     */
    public static WindowManager.LayoutParams getLayoutParams(Context context, int width, int height, int position) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = width;
        lp.height = height;

        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = position;
        lp.format = PixelFormat.TRANSPARENT;
        if (null != context && (context instanceof Activity)) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT < 25) {
                lp.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        return lp;
    }
}
