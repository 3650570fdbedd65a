/*
 * Picks a TipStrategy once, from the banshu flag in Q1MetaUtils, and forwards both calls to it.
 */
package com.q1.sdk.user.ui.strategy;

import android.widget.TextView;

import com.q1.sdk.utils.Q1MetaUtils;

/**
 * 版号版本管理类
 * <p>
 * facade + strategy模式
 */
public class EditionTipManager {

    private TipStrategy delegate;

    public EditionTipManager() {
        // The choice is fixed for this instance; a new manager reads the flag again.
        if (Q1MetaUtils.isBanShu()) {
            delegate = new BanShuTipStrategy();
        } else {
            delegate = new DefaultTipStrategy();
        }
    }

    //应用实名提示文案
    public void applyRealNameTip(TextView textView, String tip) {
        delegate.applyRealNameTip(textView, tip);
    }

    //应用防沉迷策略
    public void applyAddictionPolicy() {
        delegate.applyAddictionPolicy();
    }
}
