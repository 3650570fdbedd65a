/*
 * Asks a visitor who logged in as a guest to upgrade by binding an existing account, binding a
 * phone, or putting it off. Each choice is reported through Q1Logger first. The two upgrade paths
 * open pages tagged PAGE_FROM_SDK, and putting it off calls VisitorPageController.logoutAndExit.
 * The constructor records the caller's page origin on LoginContext before the controller is
 * created, in the same way as BindingAccountDialog.
 */
package com.q1.sdk.user.ui.visitor;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.VisitorLoginHintPresenter;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;

/**
 * @ClassName: VisitorLoginHintDialog
 */
public class VisitorLoginHintDialog extends BaseMvpDialog<VisitorLoginHintPresenter> implements View.OnClickListener {

    private final VisitorPageController visitorHelper;

    public VisitorLoginHintDialog(PageFrom pageFrom) {
        LoginContext.getInstance().setVisitorPage(pageFrom);
        visitorHelper = new VisitorPageController();
    }

    public VisitorLoginHintPresenter createPresenter() {
        return new VisitorLoginHintPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_visitor_login_hint;
    }

    @Override
    public String getPageId() {
        return "TU";
    }

    @Override
    public void initData() {

    }

    @Override
    public VisitorLoginHintPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_guest_login);
        // The title bar's back control is hidden, so the title bar offers no back navigation from
        // this dialog.
        mTitleViewHelp.shouldShowBack(false);
        TextView cancelView = findViewById(R.id.tv_cancel_bc_tu04);
        // The controller sets up what the cancel view shows before its click listener is attached.
        visitorHelper.showUpgradeTip(cancelView);
        findViewById(R.id.btn_binding_account_bc_tu02).setOnClickListener(this);
        findViewById(R.id.btn_visitor_upgrade_bc_tu03).setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_binding_account_bc_tu02) {
            Q1Logger.report(ReportConstants.UPGRADE_CLICK_BIND_ACCOUNT, null, this.getTag());
            // This dialog is not released before the next page is shown.
            UIManager.getInstance().show(UserPages.BIND_ACCOUNT, PageFrom.PAGE_FROM_SDK);
        } else if (id == R.id.btn_visitor_upgrade_bc_tu03) {
            Q1Logger.report(ReportConstants.UPGRADE_CLICK_BIND_PHONE, null, this.getTag());
            UIManager.getInstance().show(UserPages.BIND_PHONE, PageFrom.PAGE_FROM_SDK);
        } else if (id == R.id.tv_cancel_bc_tu04) {
            Q1Logger.report(ReportConstants.UPGRADE_CLICK_NEXT_TIME, null, this.getTag());
            visitorHelper.logoutAndExit();
        }
    }
}
