/*
 * Shows a centered QR code dialog with a checkbox whose state is saved under the preference key
 * "q1_fzp_state" and reported on every change. Toggles from the box itself and from the tv_close
 * text both pass through one listener, which saves and reports them.
 */
package com.q1.sdk.common.ui;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：二维码弹窗
 */
public class QrCodeDialog extends BaseDialog {

    private CheckBox mCheckBox;
    /**
     * Mirror of the checkbox state, kept in step by the change listener. The tv_close handler
     * reads it to decide which way to flip the box.
     */
    private boolean isChecked;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_qr_code;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        title("");
        shouldShowBack(false);
        shouldShowClose(false);
        Window window = getWindow();
        Q1Logger.report(ReportConstants.SHOW_ANTI_FRAUD_UI, null, getTag());
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        setCancelable(true);
        // The back key may cancel the dialog, but a tap outside the window does not.
        setCanceledOnTouchOutside(false);
        window.setAttributes(params);
        mCheckBox = findViewById(R.id.checkbox);
        isChecked = SpUtils.getBoolean("q1_fzp_state");
        // The saved value is applied before the listener is attached, so restoring it neither
        // rewrites the preference nor sends a report.
        mCheckBox.setChecked(isChecked);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QrCodeDialog.this.isChecked = isChecked;
                mCheckBox.setChecked(isChecked);
                SpUtils.putBoolean("q1_fzp_state", isChecked);
                trackReport(isChecked);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(true);
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.ANTIFRAUD_CLICK_CLOSE_UI, null, getTag());
                // Unlike tv_close, which only toggles the checkbox, this icon reports, runs the
                // close effect and closes the dialog.
                PopBizUtils.closeQrCodeEffect();
                close();
            }
        });
    }

    /**
     * Sends the new checked value with the current time, passed to TimeUtils.conversionTime as
     * whole seconds since the epoch. Integer division truncates, so 5999 ms becomes 5 seconds.
     */
    public void trackReport(boolean isChecked) {
        Map<String, Object> map = new HashMap<>();
        map.put(ReportConstants.IS_SELECT, isChecked);
        map.put(ReportConstants.TIME, TimeUtils.conversionTime(System.currentTimeMillis() / 1000));
        Q1Logger.report(ReportConstants.ANTIFRAUD_CLICK_WEEK_NO_SHOW, map, getTag());
    }
}
