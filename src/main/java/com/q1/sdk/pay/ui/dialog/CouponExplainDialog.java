/*
 * Simple dialog that shows a title and a body text given at construction, with one confirm button
 * that cancels it. The balance and coupon pay dialogs attach an OnCancelListener to it, so the
 * confirm tap both closes it and triggers that listener.
 */
package com.q1.sdk.pay.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.pay.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 优惠券的说明
 */
public class CouponExplainDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String title;
    private final String content;

    public CouponExplainDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coupon_explain;
    }

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 354, new Class[0], void.class).isSupported) {
            return;
        }
        // The views are looked up in the layout from getLayoutResId, so init must run after the
        // content view is set.
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        tvTitle.setText(title);
        tvContent.setText(content);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 355, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }

                // Uses cancel rather than dismiss, so any OnCancelListener set by the caller
                // fires.
                cancel();
            }
        });
    }
}
