/*
 * Contract for edition-specific real-name tips and addiction timer scheduling.
 */
package com.q1.sdk.user.ui.strategy;

import android.widget.TextView;

public interface TipStrategy {

    //每根个体版本定义各自维护的文案
    void applyRealNameTip(TextView textView, String tip);

    //实名遮罩时间策略，个体版本不相同
    void applyAddictionPolicy();
}
