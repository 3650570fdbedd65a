/*
 * Tells the user the device is offline, with a button that opens network settings and a close link
 * that releases the window through UIManager. On API level 31 (S) and above, on devices that
 * NetWorkUtils' device check accepts, the tip text is replaced by a device-specific string whose
 * quoted phrase is shown in bold gold HTML. The page id reported for this dialog is NT.
 */
package com.q1.sdk.common.ui;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class NetworkTipDialog extends BaseSmallDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private BcButtonView mConfirmBtn;
    private TextView mCloseTv;
    private TextView mTipTv;

    /**
     * Turns newlines into <br /> and wraps every occurrence of each array entry in a bold colored
     * font tag. For text a, newline, b with the single entry b, the result is a<br /> followed by
     * b inside <font color="#BC9600"><strong>…</strong></font>. Entries are applied in array
     * order, so a later entry that occurs inside earlier markup would be wrapped as well.
     */
    private String changeTextColor(String text, String[] strArray) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{text, strArray}, this, changeQuickRedirect, false, 1265, new Class[]{String.class, String[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String textStyle = text.replace("\n", "<br />").
                replace(" ", " ");
        for (String textStr : strArray) {
            textStyle = textStyle.replace(textStr, "<font color=\"#BC9600\"><strong>" + textStr + "</strong></font>");
        }

        return textStyle;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mConfirmBtn = findViewById(R.id.btn_confirm_bc_nt02);
        mCloseTv = findViewById(R.id.tv_close_tip_bc_nt03);
        mTipTv = findViewById(R.id.tv_tip);
        // Needs both the device check and API level 31 or above; otherwise the layout's default
        // tip text is kept.
        if (NetWorkUtils.isXiaomiPhone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mTipTv.setText(ResUtils.getString(R.string.q1_not_online_xiaomi_tip));
            // An empty string resource skips the markup. A failure while building it is reported
            // to Q1ExceptionManager, and the plain text already set stays on screen.
            if (!TextUtils.isEmpty(mTipTv.getText().toString())) {
                try {
                    String txtContent = changeTextColor(mTipTv.getText().toString(), new String[]{"\"联网控制\""});
                    mTipTv.setText(Html.fromHtml(txtContent));
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.UI, "NetworkTipDialog : " + e.toString());
                }
            }
        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1266, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Opens network settings without closing this dialog.
                NetWorkUtils.settingNetwork(NetworkTipDialog.this.getContext());
            }
        });

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1267, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Closes through UIManager's release for this window key rather than by calling
                // dismiss directly.
                UIManager.getInstance().release(CommonUIWindow.NetworkTipDialog);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_network_tip;
    }

    @Override
    public String getPageId() {
        return "NT";
    }
}
