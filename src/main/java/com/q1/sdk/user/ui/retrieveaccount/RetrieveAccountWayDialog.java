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

import l0.f_2;
import l0.g_2;

/**
 * 选择找回账号方式
 */
public class RetrieveAccountWayDialog extends BaseMvpDialog implements View.OnClickListener {

    public static l0.a_2 patchRedirect;
    /**
     * Only read by the back handler below.
     */
    private              int                        mode;

    public RetrieveAccountWayDialog(int mode) {
        this.mode = mode;
    }

    public RetrieveAccountWayPresenter createPresenter() {
        g_2 proxyResult = f_2.h(new Object[0], this, patchRedirect, false, 1879, new Class[0], RetrieveAccountWayPresenter.class);
        if (proxyResult.a) {
            return (RetrieveAccountWayPresenter) proxyResult.b;
        }
        return new RetrieveAccountWayPresenter();
    }

    @Override
    public String getPageId() {
        // Page id. The three option button ids (sf02–sf04) carry the same prefix.
        return "SF";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_retrieve_account_way;
    }

    @Override
    public void initView() {
        if (f_2.h(new Object[0], this, patchRedirect, false, 1880, new Class[0], void.class).a) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_retrieve_account_way);
        Q1Logger.report(ReportConstants.SHOW_SELECT_FIND_ACCOUNT_TYPE_UI, null, getTag());

        // 显示返回
        mTitleViewHelp.shouldShowBack(true);
        // Replaces the title bar's default back handling. Both values of mode currently lead to
        // the same UIManager.back().
        mTitleViewHelp.getTitleView().setOnBackClickListener(new View.OnClickListener() {
            public static l0.a_2 patchRedirect;

            @Override
            public void onClick(View v) {
                if (f_2.h(new Object[]{v}, this, patchRedirect, false, 1883, new Class[]{View.class}, void.class).a) {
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
        findViewById(R.id.btn_retrieve_account_phone_bc_sf02).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_account_local_login_bc_sf03).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_account_no_bc_sf04).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter initInject() {
        g_2 proxyResult = f_2.h(new Object[0], this, patchRedirect, false, 1882, new Class[0], BasePresenter.class);
        if (proxyResult.a) {
            return (BasePresenter) proxyResult.b;
        }
        return createPresenter();
    }

    @Override
    public void onClick(View view) {
        if (f_2.h(new Object[]{view}, this, patchRedirect, false, 1881, new Class[]{View.class}, void.class).a) {
            return;
        }
        // Taps filtered by AntiShakeUtils are ignored before any report or navigation.
        if (AntiShakeUtils.isInvalidClick(view)) return;
        int id = view.getId();
        if (id == R.id.btn_retrieve_account_phone_bc_sf02) {  // 进入手机找回页面
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_PHONE, null, getTag());
            UIManager.getInstance().show(UserPages.RETRIEVE_BY_PHONE);
        } else if (id == R.id.btn_retrieve_account_local_login_bc_sf03) {  // 找回本地登录过的账号
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_lOCAL_LOGIN, null, getTag());
            ((RetrieveAccountWayPresenter) mPresenter).refreshData();
        } else if (id == R.id.btn_retrieve_account_no_bc_sf04) {  // 找回服务中心处理
            Q1Logger.report(ReportConstants.FIND_ACCOUNT_CLICK_WITH_SERVICE, null, getTag());
            UIManager.getInstance().show(UserPages.RETRIEVE_BY_SERVICE);
        }
    }
}
