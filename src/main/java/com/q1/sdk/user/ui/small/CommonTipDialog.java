/*
 * Shows a small MVP dialog with a fixed message and one confirm button that ends the app process.
 * The message and page id come from the constructor. initView binds the text view and the button,
 * and initData then writes the message into that text view, so initView must run first.
 */
package com.q1.sdk.user.ui.small;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseMvpSmallDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.CommonTipPresenter;

/**
 * @Package: com.q1.sdk.user.ui.small
 * @ClassName: {@link CommonTipDialog}
 */
public class CommonTipDialog extends BaseMvpSmallDialog<CommonTipPresenter> {
    private final String tipMessage;
    /**
     * Returned unchanged by getPageId, so it is whatever the caller passed, including null.
     */
    private final String pageId;
    private TextView tipText;

    public CommonTipDialog(String tipMessage, String pageId) {
        this.tipMessage = tipMessage;
        this.pageId = pageId;
    }

    public CommonTipPresenter createPresenter() {
        return new CommonTipPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_common_tip;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void initData() {
        tipText.setText(tipMessage);
    }

    @Override
    public CommonTipPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) terminates the whole process rather than only closing this
                // dialog, so nothing after the tap runs.
                System.exit(0);
            }
        });
    }
}
