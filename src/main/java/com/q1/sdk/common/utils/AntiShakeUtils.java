/*
 * Suppresses repeated clicks on a view by keeping the time of the last accepted click in that
 * view's own tag, so each view is throttled separately and no state is shared between views. The
 * one-argument form hands off to the two-argument form with a 2000 ms window. Each method first
 * asks PatchProxy whether a patch replaces it, and returns that result when it reports support.
 */
package com.q1.sdk.common.utils;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Click Util.
 */
public class AntiShakeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long INTERNAL_TIME = 2000;

    /**
     * 防抖View点击事件.
     *
     * @param target view对象
     * @return true:防抖、false:可以触发
     */
    public static boolean isInvalidClick(@NonNull View target) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 2060, new Class[]{View.class}, Boolean.TYPE);
        return patchResult.isSupported ? (boolean) patchResult.result : isInvalidClick(target, INTERNAL_TIME);
    }

    /**
     * 防抖View点击事件，小于间隔时间才触发的原则，避免连续快速点击.多点击
     *
     * @param target   view对象
     * @param interval 间隔时间 must >= 0
     * @return true:防抖、false:可以触发
     */
    public static boolean isInvalidClick(@NonNull View target, @IntRange(from = 0) long interval) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{target, new Long(interval)}, null, changeQuickRedirect, true, 2061, new Class[]{View.class, Long.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The tag under this key must only ever hold a Long; any other value makes the cast below
        // throw.
        Object tag = target.getTag(R.id.last_click_time);
        if (tag == null) {
            target.setTag(R.id.last_click_time, currentTimeMillis);
            return false;
        }

        long lastTime = (Long) tag;
        // True means the click is ignored. The stored time moves only on accepted clicks, so the
        // window counts from the last accepted one: with last=10000, now=11500 and interval 2000,
        // 1500<2000 and the click is ignored; at now=12100, 2100 is not below 2000, so the click
        // is accepted and stored.
        boolean clickable = (currentTimeMillis - lastTime) < interval;
        if (!clickable) {
            target.setTag(R.id.last_click_time, currentTimeMillis);
        }
        return clickable;
    }
}
