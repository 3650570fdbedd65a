/*
 * Detects the soft keyboard by watching the height of the window's visible frame on every global
 * layout of the activity's decor view. The first layout stores that height as a baseline;
 * afterwards a drop of more than 200 pixels reports the keyboard shown and a rise of more than 200
 * reports it hidden, and only then does the baseline move. addListener must run before
 * removeListener, which detaches whatever listener the latest addListener stored.
 */
package com.q1.sdk.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 键盘显示、隐藏监听辅助类
 */
public class KeyboardListenerHelp {
    private final static String TAG = "KeyboardListener";

    /**
     * The comparisons are strict, so a change of exactly 200 fires nothing.
     */
    private static final int BORDER = 200;
    private ViewTreeObserver mViewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private View mRootView;
    //当前可视区域高度，当键盘弹起时、变小，键盘降下变大。
    private int mHeight;

    public static ChangeQuickRedirect changeQuickRedirect;

    public KeyboardListenerHelp() {
    }

    public void addListener(final Activity activity, final OnSoftKeyboardChangeListener listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2983, new Class[]{Activity.class, OnSoftKeyboardChangeListener.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        // Returning here leaves the fields unset, so a later removeListener takes its failure
        // branch and only logs.
        if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "KeyboardListener activity is null");
            return;
        }
        final View rootView = activity.getWindow().getDecorView();
        mRootView = rootView;
        mViewTreeObserver = rootView.getViewTreeObserver();
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }

                Rect r = new Rect();
                //获取当前界面可视部分
                rootView.getWindowVisibleDisplayFrame(r);
                //获取可视区域的高度
                int screenHeight = r.height();
                //如果是第一次，赋值
                if (mHeight == 0) {
                    mHeight = screenHeight;
                } else {
                    //高度变小大于边界值，说明键盘弹出
                    if (mHeight - screenHeight > BORDER) {
                        if (listener != null) {
                            listener.onKeyBoardShow();
                            // The value passed is the new visible frame height, not the size of
                            // the keyboard: with a baseline of 2000 and a frame of 1200, it
                            // receives 1200.
                            listener.onKeyBoardHeight(screenHeight);
                        }
                        mHeight = screenHeight;
                        //高度变大大于边界值，说明键盘隐藏
                    } else if (mHeight - screenHeight < -BORDER) {
                        if (listener != null) {
                            listener.onKeyBoardHide();
                        }
                        mHeight = screenHeight;
                    }
                }
            }
        };
        mViewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    public void removeListener() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        if (mRootView != null) {
            // The observer saved in addListener can stop being alive, so a fresh one is fetched
            // from the root view before removing.
            mViewTreeObserver = mRootView.getViewTreeObserver();
        }
        // Calling remove on an observer that is not alive throws IllegalStateException, hence the
        // isAlive check.
        if (mViewTreeObserver != null && mViewTreeObserver.isAlive() && mGlobalLayoutListener != null) {
            mViewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener);
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "KeyboardListener removeOnGlobalLayoutListener ");
        } else {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "KeyboardListener remove failed: mViewTreeObserver = " + mViewTreeObserver
                    + "; mGlobalLayoutListener = " + mGlobalLayoutListener);
        }
    }

    public interface OnSoftKeyboardChangeListener {
        void onKeyBoardShow();

        void onKeyBoardHide();

        void onKeyBoardHeight(int keyboardHeight);
    }
}
