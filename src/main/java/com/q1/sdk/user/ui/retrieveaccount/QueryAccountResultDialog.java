/*
 * Lists the accounts found for a mobile number and routes the user's choice of row onward. The
 * constructor records the retrieval source in LoginContext and keeps the JumpBuilder that carries
 * the mobile and the account list. initView creates the list adapter. initData fills that adapter
 * from the builder and registers this dialog as its row listener, so it must run after initView.
 * Both row actions report an event and then pass the same builder and the chosen
 * RetrieveAccountEntity to QueryAccountResultPresenter.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.RetrieveAccountActionAdapter;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.QueryAccountResultPresenter;
import com.q1.sdk.user.ui.retrieveaccount.strategy.RetrieveStrategyHolder;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Shows the accounts found for the mobile in jumpBuilder. Each row offers login or password reset
 * through QueryAccountResultPresenter.
 */
public class QueryAccountResultDialog extends BaseMvpDialog
        implements RetrieveAccountActionAdapter.OnRetrieveAccountActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView nameTextView;

    /**
     * Created in initView and dereferenced in initData, so that order of calls is required.
     */
    private RetrieveAccountActionAdapter accountAdapter;

    /**
     * Shared by both row actions; onLoginClick changes a value on it, so later steps see the
     * change on this same object.
     */
    private final JumpBuilder jumpBuilder;

    public QueryAccountResultDialog(
            RetrieveFromSource source,
            JumpBuilder jumpBuilder
    ) {
        LoginContext.getInstance().setRetrieveAccountView(source);
        this.jumpBuilder = jumpBuilder;
    }

    public QueryAccountResultPresenter newPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1855,
                new Class[0], QueryAccountResultPresenter.class);
        if (patchResult.isSupported) {
            return (QueryAccountResultPresenter) patchResult.result;
        }
        return new QueryAccountResultPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_query_account_result;
    }

    @Override
    public String getPageId() {
        return "SS";
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], void.class)
                .isSupported) {
            return;
        }
        // The mobile passes through StringUtil.getStarMobile and reaches nameTextView through
        // RetrieveStrategyHolder.setHintText rather than being set directly.
        new RetrieveStrategyHolder().setHintText(nameTextView, StringUtil.getStarMobile(jumpBuilder.getMobile()));
        accountAdapter.setAccountList(jumpBuilder.getAccountList());
        // Registering this dialog routes each row's login and reset taps to onLoginClick and
        // onResetPwdClick.
        accountAdapter.setListener(this);

    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }

        return newPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], void.class)
                .isSupported) {
            return;
        }

        mTitleViewHelp.title(R.string.q1_query_account_result);
        mTitleViewHelp.shouldShowBack(true);

        Q1Logger.report(ReportConstants.SHOW_SEARCH_ACCOUNT_UI, null, getTag());

        nameTextView = (TextView) findViewById(R.id.tv_name);

        ListView listView = (ListView) findViewById(R.id.listview);
        // Each run of initView creates a new adapter and replaces any earlier one on the list.
        accountAdapter = new RetrieveAccountActionAdapter(getContext());
        listView.setAdapter(accountAdapter);
    }

    @Override
    public void onLoginClick(View v, RetrieveAccountEntity retrieveAccount) {
        if (PatchProxy.proxy(new Object[]{v, retrieveAccount}, this, changeQuickRedirect, false, 1858,
                new Class[]{View.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }

        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        // The login report carries the chosen row's user name and id; the reset report below sends
        // no data.
        data.put(ReportConstants.ACCOUNT, retrieveAccount.getUserName());
        data.put(ReportConstants.USERID, retrieveAccount.getUserID());
        Q1Logger.report(ReportConstants.SEARCH_ACCOUNT_CLICK_LOGIN, data, getTag());


        // The captcha type is written into the shared jumpBuilder before the hand-off, so it stays
        // set on that object for every later step that reads it, including a later reset tap on
        // this page.
        jumpBuilder.setCaptchaType(7);
        ((QueryAccountResultPresenter) mPresenter).jumpToRetrieveStep(jumpBuilder, retrieveAccount);
    }

    @Override
    public void onResetPwdClick(View v, RetrieveAccountEntity retrieveAccount) {
        if (PatchProxy.proxy(new Object[]{v, retrieveAccount}, this, changeQuickRedirect, false, 1859,
                new Class[]{View.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }

        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // No captcha type is set here, so the presenter gets whatever value jumpBuilder already
        // holds, for example 7 if login was tapped earlier on this page.
        Q1Logger.report(ReportConstants.SEARCH_ACCOUNT_CLICK_RESET_PWD, null, getTag());
        ((QueryAccountResultPresenter) mPresenter).jumpToRetrieveResult(jumpBuilder, retrieveAccount);
    }
}
