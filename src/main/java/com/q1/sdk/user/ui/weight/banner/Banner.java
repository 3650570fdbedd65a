/*
 * Wraps a ViewPager whose pages an inner PagerAdapter builds from a BannerImageAdapter. Each page
 * has a stretched left image, a content-sized right image and a white title along the bottom. A
 * Runnable posted on this view moves one page forward each interval, wrapping to the first, and
 * reposts itself while there is more than one page. start arms it, attaching re-arms it once
 * started, and detaching removes it. Page scrolls, selections and clicks go to the listener.
 */
package com.q1.sdk.user.ui.weight.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图：多于一页时每隔 3 秒翻到下一页，点击某页回调 onItemClick。
 */
public class Banner extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);

        void onPageScrolled(int position);

        void onItemSelected(int position);
    }

    /**
     * Delay in milliseconds before each automatic page change.
     */
    private static final long INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private BannerImageAdapter adapter;
    private OnBannerItemClickListener listener;
    /**
     * Remembers that start was called, so autoplay resumes when the view is attached again.
     */
    private boolean started;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself with no adapter or a single page, and only start restarts it.
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps around: with 4 pages, page 3 goes to page 0, animated.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is read when each event fires, so one set later still receives them.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    // Only the page index is passed on; the offset values are dropped.
                    listener.onPageScrolled(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setBannerAdapter(BannerImageAdapter bannerAdapter) {
        this.adapter = bannerAdapter;
        // A new PageAdapter is set on each call, so the pager rebuilds its pages from the new
        // data.
        viewPager.setAdapter(new PageAdapter());
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing any pending step first keeps one in the queue, so repeated start calls do not
        // speed up paging.
        removeCallbacks(autoPlay);
        started = true;
        postDelayed(autoPlay, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step. started stays true, so reattaching resumes autoplay.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns 0 without a BannerImageAdapter, so no pages are requested.
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            LinearLayout images = new LinearLayout(context);
            ImageView leftView = new ImageView(context);
            ImageView rightView = new ImageView(context);
            leftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rightView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The left image takes whatever width the content-sized right image leaves.
            images.addView(leftView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            images.addView(rightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(images, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER_VERTICAL);
            page.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // The adapter is non-null here, because getCount returns 0 without it and the pager
            // then builds no pages.
            Object item = adapter.getItem(position);
            // The title goes to both binders, bindView first and then bindText.
            adapter.bindView(leftView, rightView, title, item);
            adapter.bindText(title, item);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured when this page was built.
                        listener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view, so it is removed directly.
            container.removeView((View) object);
        }
    }
}
