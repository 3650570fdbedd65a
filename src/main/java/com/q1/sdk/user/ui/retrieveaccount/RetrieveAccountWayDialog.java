/*
 * Lets the user choose how to recover an account, and each of three buttons leads down its own
 * path. One opens the phone retrieval page, one asks RetrieveAccountWayPresenter to refresh the
 * accounts logged in locally, and one opens the service page. Pages open through the UIManager
 * singleton, and each choice is reported to Q1Logger with this dialog's tag before it acts. The
 * title bar shows a back button whose handler returns to the previous page.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.presenter.RetrieveAccountWayPresenter;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 选择找回账号方式
 */
public class RetrieveAccountWayDialog extends BaseMvpDialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value handed in by whoever opens the dialog; only the back handler reads it.
     */
    private              int                        mode;

    public RetrieveAccountWayDialog(int mode) {
        this.mode = mode;
    }

    public RetrieveAccountWayPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], RetrieveAccountWayPresenter.class);
        if (proxyResult.isSupported) {
            return (RetrieveAccountWayPresenter) proxyResult.result;
        }
        return new RetrieveAccountWayPresenter();
    }

    @Override
    public String getPageId() {
        return "SF";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_retrieve_account_way;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1880, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_retrieve_account_way);
        // Reports that the screen for choosing a retrieval method was shown.
        Q1Logger.report(ReportConstants.SHOW_SELECT_FIND_ACCOUNT_TYPE_UI, null, getTag());

        // 显示返回
        mTitleViewHelp.shouldShowBack(true);
        // Replaces the title bar's back action with one that goes back a page through UIManager.
        mTitleViewHelp.getTitleView().setOnBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1883, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // 回到上一页
                if (mode == 0) {
                    UIManager.getInstance().back();
                } else {
                    UIManager.getInstance().back();
                }
            }
        });
        // All three options share onClick, which tells them apart by view id.
        findViewById(R.id.btn_retrieve_account_phone_bc_sf02).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_account_local_login_bc_sf03).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_account_no_bc_sf04).setOnClickListener(this);
    }

    /**
     * Nothing to load here: every action starts from a click.
     */
    @Override
    public void initData() {

    }

    /**
     * Delegates to createPresenter so that mPresenter is a RetrieveAccountWayPresenter, as the
     * cast in onClick assumes.
     */
    @Override
    public BasePresenter initInject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], BasePresenter.class);
        if (proxyResult.isSupported) {
            return (BasePresenter) proxyResult.result;
        }
        return createPresenter();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1881, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Returns early when AntiShakeUtils rejects the click, so nothing is reported or opened.
        if (AntiShakeUtils.isInvalidClick(view)) return;
        int id = view.getId();
        if (id == R.id.btn_retrieve_account_phone_bc_sf02) {  // 进入手机找回页面
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_PHONE, null, getTag());
            UIManager.getInstance().show(UserPages.RETRIEVE_BY_PHONE);
        } else if (id == R.id.btn_retrieve_account_local_login_bc_sf03) {  // 找回本地登录过的账号
            // Unlike the other two options, this one opens no page itself; what happens next
            // depends on the presenter's refreshData.
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_lOCAL_LOGIN, null, getTag());
            ((RetrieveAccountWayPresenter) mPresenter).refreshData();
        } else if (id == R.id.btn_retrieve_account_no_bc_sf04) {  // 找回服务中心处理
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_SERVICE, null, getTag());
            UIManager.getInstance().show(UserPages.RETRIEVE_BY_SERVICE);
        }
    }
}
