/*
 * Lists saved accounts for the player to choose from, and logs in with the chosen one only after
 * the protocol agreement event reports true. initView fills the list from the presenter's accounts
 * and makes this dialog the click listener for both the close icon and the other-login button.
 * initData then attaches the account click handler, which relies on initView having created the
 * adapter. The presenter is cast to AccountLoginPresenter in several places, which holds because
 * initInject returns createPresenter.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.adapter.HistoryAccountAdapter;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.presenter.AccountLoginPresenter;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.UserManagerUseCase;

public class ShareAccountLoginDialog extends BaseMvpDialog implements View.OnClickListener {
    public static final String TAG = "ShareAccountLoginDialog";

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_share_account;
    }

    @Override
    public String getPageId() {
        return "SA";
    }

    @Override
    public void initView() {
        // Each time the views are set up, the account manager login state is reset to false.
        CacheFactory.obtainRepository(LoginRepository.class).setAccountManagerLoginState(false);
        mTitleViewHelp.shouldShowBack(false);
        mTitleViewHelp.shouldShowClose(true);
        mTitleViewHelp.title(R.string.q1_select_account);

        loginButton = (TextView) findViewById(R.id.tv_account_manager_login_bc_am03);
        mTitleViewHelp.setOnCloseClickListener(this);

        loginButton.setOnClickListener(this);

        accountListView = (ListView) findViewById(R.id.listview_account_manager);

        accountAdapter = new HistoryAccountAdapter(getContext());
        // The list shows the accounts the presenter returns at this moment and is not refreshed
        // here afterwards.
        accountAdapter.setAccounts(((AccountLoginPresenter) mPresenter).getAccounts());
        accountListView.setAdapter(accountAdapter);
        mKeyboardHelp.onClickBackPressed(this);


    }

    @Override
    public void initData() {
        accountAdapter.setListener(new HistoryAccountAdapter.OnHistoryAccountClickListener() {
            @Override
            public void onAccountClick(View view, AccountInfo.Account account) {
                // A click on the list within 500 ms of an earlier one is dropped with a warning,
                // so selectAccount and the observer swap run at most once in that window.
                if (AntiShakeUtils.isInvalidClick(accountListView, 500L)) {
                    CommLogUtils.w(getTag(), "ShareAccountLoginDialog 防抖触发, doLoginAccount 未被调用！！！");
                    return;
                }
                // The observer is registered before selectAccount, so an agreement raised during
                // selection reaches it. It is tied to this dialog's lifecycle. Each accepted click
                // replaces the previous observer with one holding its own account.
                if (agreeObserver != null) {
                    LiveDataBus.get()
                            .with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class)
                            .removeObserver(agreeObserver);
                }
                agreeObserver = new Observer() {
                            @Override
                            public void onChanged(Object o) {

                                // Only a true value logs the account in and closes this page. A
                                // false value leaves the dialog open.
                                if ((Boolean) o) {
                                    ((AccountLoginPresenter) mPresenter).loginAccount(account);
                                    UIManager.getInstance().release(UserPages.SHARE_ACCOUNT);
                                }
                            }
                        };
                LiveDataBus.get()
                        .with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class)
                        .observe(ShareAccountLoginDialog.this, agreeObserver);

                ((AccountLoginPresenter) mPresenter).selectAccount(account);
            }
        });
    }

    private TextView loginButton;
    private ListView accountListView;

    private HistoryAccountAdapter accountAdapter;

    private Observer agreeObserver;

    @Override
    public BasePresenter initInject() {
        return createPresenter();
    }

    /**
     * A subclass may override this, but it must still return an AccountLoginPresenter or the casts
     * in this class fail at runtime.
     */
    public AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // 统计添加其他登录按钮点击事件
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "02");
        // The close icon and the other-login button report the same action, page id "SA" plus "02"
        // giving "SA02", before every page is released and login restarts with the SDK as source.
        UIManager.getInstance().releaseALl();

        CacheFactory.obtainUseCase(UserManagerUseCase.class).login(new SourceType[]{SourceType.FROM_SDK});
    }
}
