package com.q1.common.lib.glide.request;

/**
 * The images shown while loading (placeholder), on failure (error) and for an empty source
 * (fallback).
 */
public class RequestOptions {

    private int placeholderRes;
    private int errorRes;
    private int fallbackRes;

    public RequestOptions placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public RequestOptions error(int resId) {
        this.errorRes = resId;
        return this;
    }

    public RequestOptions fallback(int resId) {
        this.fallbackRes = resId;
        return this;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getFallbackRes() {
        return fallbackRes;
    }
}
