/*
 * Default strategy: renders the configured tip as HTML with clickable links and starts the
 * addiction timer with 300000.
 */
package com.q1.sdk.user.ui.strategy;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.helper.AddictionTimerHelper;

/**
 * 正常正式版本的提示
 */
public class DefaultTipStrategy implements TipStrategy {

    @Override
    public void applyRealNameTip(TextView textView, String tip) {
        // A null or empty tip leaves the TextView unchanged.
        if (TextUtils.isEmpty(tip)) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "实名提示配置为空");
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "正常版本的实名策略");
        // Replaces the two literal characters backslash and n, so "a\nb" as stored becomes "a<br
        // />b" before HTML parsing.
        tip = tip.replace("\\n", "<br />"); // 将\\n替换为回车
        textView.setText(Html.fromHtml(tip));
        // Makes links in the parsed HTML clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void applyAddictionPolicy() {
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "正常版本的防沉迷策略");
        AddictionTimerHelper.getInstance().startSchedule(300000L);
    }
}
