/*
 * A process-wide holder for a single IViewLayoutChangeListener, which starts as null and is
 * replaced by each call to setViewLayoutChangeListener.
 */
package com.q1.sdk.common.ui;

import com.q1.sdk.common.ui.base.IViewLayoutChangeListener;

/**
 * desc: 布局改变监听控制类
 */


public class ViewLayoutManager {



    /**
     * The nested holder class is loaded only on the first getInstance call, so the single instance
     * is created lazily at that point.
     */
    public static class SingletonHolder {
        private static ViewLayoutManager instance = new ViewLayoutManager();

        private SingletonHolder() {
        }
    }


    private ViewLayoutManager() {

    }

    public static ViewLayoutManager getInstance() {

        return SingletonHolder.instance;
    }


    private IViewLayoutChangeListener mViewLayoutChangeListener;

    public IViewLayoutChangeListener getViewLayoutChangeListener() {
        return mViewLayoutChangeListener;
    }

    public void setViewLayoutChangeListener(IViewLayoutChangeListener viewLayoutChangeListener) {
        mViewLayoutChangeListener = viewLayoutChangeListener;
    }
}
