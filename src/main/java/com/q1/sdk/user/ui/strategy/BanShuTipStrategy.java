/*
 * Banshu-edition strategy: shows a fixed real-name tip and starts the addiction timer with a
 * shorter interval.
 */
package com.q1.sdk.user.ui.strategy;

import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.helper.AddictionTimerHelper;

/**
 * 版署版本的提示
 */
public class BanShuTipStrategy implements TipStrategy {

    @Override
    public void applyRealNameTip(TextView textView, String tip) {
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "版署版本的实名策略");
        // Ignores the tip argument and always shows the fixed edition string.
        String tips = ResUtils.getString(R.string.q1_real_name_authentication_tip_edition);
        textView.setText(tips);
    }

    @Override
    public void applyAddictionPolicy() {
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "版署版本的防沉迷策略");
        // Passes 60000, one fifth of the default strategy's 300000.
        AddictionTimerHelper.getInstance().startSchedule(60000L);
    }

}
