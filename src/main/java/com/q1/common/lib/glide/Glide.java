/*
 * Gives a chained builder for showing a remote image in an ImageView. with() returns a
 * RequestManager, load() stores the url in a RequestBuilder that starts with default
 * RequestOptions, apply() swaps in the caller's options, and into() does the work. Builders share
 * no state, so each chain stands alone.
 */
package com.q1.common.lib.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.common.lib.glide.request.RequestOptions;

/**
 * Glide-style entry: Glide.with(context).load(url).apply(options).into(view), loaded by
 * ImageLoaderManager.
 */
public final class Glide {

    private Glide() {
    }

    /**
     * The context is not used; each call returns a fresh RequestManager.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static final class RequestManager {
        RequestManager() {
        }

        public RequestBuilder load(String url) {
            return new RequestBuilder(url);
        }
    }

    public static final class RequestBuilder {
        private final String url;
        private RequestOptions options = new RequestOptions();

        RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder apply(RequestOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void into(ImageView view) {
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                // An empty or null url never reaches the loader. The fallback image is shown, or
                // the error image when no fallback is set; with both ids 0, the view keeps its
                // current image.
                int fallback = options.getFallbackRes() != 0 ? options.getFallbackRes() : options.getErrorRes();
                if (fallback != 0) {
                    view.setImageResource(fallback);
                }
                return;
            }
            ImageLoaderManager.getInstance().load(view, url, false, options.getPlaceholderRes(), options.getErrorRes());
        }
    }
}
