package com.q1.sdk.user.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {

    private ViewHelper() {
        //禁止外部构造
    }

    public static ViewHelper getInstance() {
        return ViewHelper.InstanceHolder.getInstance();
    }

    //通过静态内部类的方式，防止多线程可能引起的安全问题，保证单例
    public static class InstanceHolder {
        private static final ViewHelper INSTANCE = new ViewHelper();

        private InstanceHolder() {
        }

        public static ViewHelper getInstance() {
            return INSTANCE;
        }
    }


    private boolean isEmptyText(String text) {
        return text == null || "null".equals(text) || "NULL".equals(text) || text.replace(" ", "").length() == 0;
    }

    /**
     * 通过View的ID来获取控件
     *
     * @param resViewId the res view id 控件的id
     * @param <T>       the type parameter
     * @return the view  返回找到的View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View rootView, int resViewId) {
        SparseArray<View> viewHolder = (SparseArray<View>) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            rootView.setTag(viewHolder);
        }
        View childView = viewHolder.get(resViewId);
        if (childView == null) {
            childView = rootView.findViewById(resViewId);
            viewHolder.put(resViewId, childView);
        }
        return (T) childView;
    }


    /**
     * Set text helper.
     *
     * @param rootView  公有View
     * @param resViewId 控件的id
     * @param strResId  the str res id  字符串id
     * @return the base viewholder helper
     */
    public ViewHelper setText(View rootView, int resViewId, int strResId) {
        TextView tv = getView(rootView, resViewId);
        tv.setText(strResId);
        return this;
    }

    /**
     * Set img draw helper.
     *
     * @param rootView  公有View
     * @param resViewId the res view id 控件的id
     * @param drawable  the drawable  图片
     * @return the base viewholder helper
     */
    public ViewHelper setImageDrawable(View rootView, int resViewId, Drawable drawable) {
        ImageView img = getView(rootView, resViewId);
        img.setImageDrawable(drawable);
        return this;
    }


    //设置文字信息
    public ViewHelper setText(View rootView, int resViewId, String strResId) {
        TextView textView = getView(rootView, resViewId);
        textView.setText(strResId);

        return this;
    }

    /**
     * Sets text with drawables.
     *
     * @param rootView      公有View
     * @param resViewId     the res view id
     * @param strResId      the text
     * @param drawableLeft  the drawable left
     * @param drawableRight the drawable right
     * @return this helper
     */
    public ViewHelper setTextWithDrawables(View rootView, int resViewId, String strResId, Drawable drawableLeft, Drawable drawableRight) {
        TextView textView = getView(rootView, resViewId);
        textView.setText(isEmptyText(strResId) ? "" : strResId);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
        return this;
    }

    /**
     * Sets right drawable.
     *
     * @param rootView  公有View
     * @param resViewId the res view id
     * @param drawable  the drawable
     * @return this helper
     */
    public ViewHelper setRightDrawable(View rootView, int resViewId, Drawable drawable) {
        TextView textView = getView(rootView, resViewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}
