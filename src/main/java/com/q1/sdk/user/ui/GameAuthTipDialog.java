/*
 * Shows a tip before game authentication, with a styled message and two actions. init builds the
 * message from the q1_auth_tip string, colours two fixed character ranges and makes the second
 * range clickable. Tapping that range reports a click_service_feedback event and opens customer
 * service. Opening the dialog also records in AddictionRepository that the tip has been shown. The
 * confirm button moves on to the GAME_AUTH page marked as coming from the SDK, and the help text
 * opens NEED_HELP.
 */
package com.q1.sdk.user.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.LoginFlow;

import java.util.HashMap;

public class GameAuthTipDialog extends BaseSmallDialog {

    private TextView tipView;
    private BcShortButtonView okButton;
    @Override
    public void init() {
        tipView = (TextView) findViewById(R.id.tv_tip);
        okButton = (BcShortButtonView) findViewById(R.id.btn_confirm_bc_ga02);

        ForegroundColorSpan protocolColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.q1.sdk.R.color.color_tip));
        ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.q1.sdk.R.color.color_base));
        tipView.setText(ResUtils.getString("q1_auth_tip"));
        String pattern = ResUtils.getString(R.string.q1_auth_tip);
        String authTip = String.format(pattern);
        // The span offsets below are fixed character positions, so they hold only while the
        // resource text keeps the same length and layout. A shorter string would make setSpan
        // throw an IndexOutOfBoundsException.
        SpannableStringBuilder builder = new SpannableStringBuilder(authTip);
        builder.setSpan(protocolColorSpan, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan protocolLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, view.toString() + " before");
                HashMap<String, Object> data = new HashMap<>();
                data.put(ReportConstants.TYPE, 100); // 100 客服反馈
                Q1Logger.report("click_service_feedback", data, getTag());
                CacheFactory.obtainUseCase(LoginFlow.class).openCustomerService();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // The click span and the link colour cover the same range, 59 to 63 with the end exclusive
        // (four characters), so the coloured text is exactly the tappable text.
        builder.setSpan(protocolLinkSpan,  59,  63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkColorSpan,  59,  63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(builder);
        // The status is set as soon as init runs, whether or not the user presses a button.
        CacheFactory.obtainRepository(AddictionRepository.class).setAuthTipStatus(true);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GAME_AUTH is shown before this tip is released.
                UIManager.getInstance().show(UserPages.GAME_AUTH, PageFrom.PAGE_FROM_SDK);
                UIManager.getInstance().release(UserPages.GAME_AUTH_TIP);
            }
        });
        setOnClickListener(R.id.tv_help_bc_ga03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().show(UserPages.NEED_HELP);
            }
        });
    }

    @Override
    public String getPageId() {
        return "GA";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_game_auth_tip;
    }
}
