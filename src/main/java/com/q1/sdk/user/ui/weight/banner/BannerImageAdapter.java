/*
 * Holds Banner's page data and leaves binding each item to its two images and title to subclasses.
 */
package com.q1.sdk.user.ui.weight.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner 的数据与绑定：每一页有左、右两张图和一行文字，由子类把数据 T 填进去。
 */
public abstract class BannerImageAdapter<T> {
    private final List<T> data;

    public BannerImageAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0 and Banner builds no pages. The
        // given list is kept as passed.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract void bindView(ImageView leftView, ImageView rightView, TextView title, T data);

    public abstract void bindText(TextView tvContent, T data);
}
