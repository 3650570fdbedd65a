/*
 * No-op age strategy: all three IAgeStrategy callbacks do nothing, so the SDK shows no age notice
 * through this class.
 */
package com.q1.sdk.pop.strategy;

import robust.ChangeQuickRedirect;

/**
 * desc   : 游戏适龄提示
 */
public class AgeFromGame implements IAgeStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onResume() {

    }

    @Override
    public void showAge() {

    }

    @Override
    public void hideAge() {

    }
}
