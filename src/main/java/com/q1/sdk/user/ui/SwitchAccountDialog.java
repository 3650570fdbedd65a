/*
 * Shows the stored accounts in a sliding list and lets the user log in with one, delete one after
 * confirming, or leave for a new login. initView builds the list from
 * AccountUseCase.getAccountList(). initData then wires the row, title-close and new-login
 * callbacks, and it dereferences adapter and newAccountLoginText, which only initView assigns, so
 * initView must have run first. Deleting goes through a confirm dialog, then AccountRepository,
 * then a fresh read of the list. Logging in is handed to SwitchAccountPresenter. Every user action
 * reports a UI action made of the page id plus a two-digit suffix.
 */
package com.q1.sdk.user.ui;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.ConfirmAndCancelDialog;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.AllAccountAdapter;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.presenter.SwitchAccountPresenter;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.ui.weight.slidinglist.ListViewCompat;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Account picker: lists stored accounts, lets the user delete one or start a new login. Every
 * method first offers the call to PatchProxy under its own numeric id; when the result is
 * supported, that result replaces the body, so ids must stay unique per method.
 */
public class SwitchAccountDialog extends BaseMvpDialog {
    /**
     * Read by every PatchProxy.proxy call of this class; each anonymous listener below declares
     * its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView newAccountLoginText;
    private ListViewCompat listView;
    /**
     * Created in initView; the confirm callback null-checks it because it runs later, from another
     * dialog.
     */
    private AllAccountAdapter adapter;
    public static final String TAG = "SwitchAccountDialog";

    /**
     * Called by initInject; returns a new presenter on each call unless the proxy supplies one.
     */
    public SwitchAccountPresenter newPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0], SwitchAccountPresenter.class);
        if (patchResult.isSupported) {
            return (SwitchAccountPresenter) patchResult.result;
        }
        return new SwitchAccountPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_switch_account;
    }

    @Override
    public String getPageId() {
        // Prefix for the analytics actions below: "SL02" on close, "SL03" on a delete tap and
        // "SL04" on a login tap.
        return "SL";
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the close button is offered in the title; back is hidden.
        mTitleViewHelp.shouldShowBack(false);
        mTitleViewHelp.shouldShowClose(true);
        mTitleViewHelp.title(R.string.q1_select_account);
        newAccountLoginText = findViewById(R.id.tv_new_account_login_bc_sl05);
        listView = findViewById(R.id.listview_account);
        adapter = new AllAccountAdapter(getContext());
        // The adapter holds a snapshot of the list; it is reloaded only after a confirmed delete.
        adapter.replaceAccounts(CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList());
        listView.setAdapter(adapter);
        // Lets the keyboard helper handle the back key for this dialog.
        mKeyboardHelp.onClickBackPressed(this);

    }


    private void showDeleteConfirm(AccountInfo.Account account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 1233, new Class[]{AccountInfo.Account.class}, void.class).isSupported) {
            return;
        }
        // The username labels the confirm dialog; nothing is removed until confirm is clicked, and
        // cancel leaves the list as it is.
        DialogUtils.showDeleteAccountDialog(account.getUsername(), new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1237, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The account is removed in the repository, and then the whole list is read again
                // from AccountUseCase instead of one row being dropped locally, so the rows show
                // whatever the use case returns after the removal.
                CacheFactory.obtainRepository(AccountRepository.class).removeAccount(account);
                if (adapter != null) {
                    adapter.replaceAccounts(CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList());
                }
            }

            @Override
            public void onCancelClick(View v) {
                // NOTE ignored
            }
        });
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        // Delegates to newPresenter, so a patch of either id can replace the presenter.
        return newPresenter();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1234, new Class[0], void.class).isSupported) {
            return;
        }
        newAccountLoginText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1238, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // All open UI pages are released before the switch-from-select flow starts, so
                // this dialog does not stay on screen beneath it.
                UIManager.getInstance().releaseALl();
                CacheFactory.obtainUseCase(UserManagerUseCase.class).switchAccountFromSelect();
            }
        });

        mTitleViewHelp.setOnCloseClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1239, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                UIManager.getInstance().releaseALl();
                // Close releases every page and reports "SL02".
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "02");
            }
        });


        adapter.setListener(new AllAccountAdapter.AllAccountListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDeleteClick(View v, AccountInfo.Account account) {
                if (PatchProxy.proxy(new Object[]{v, account}, this, changeQuickRedirect, false, 1241, new Class[]{View.class, AccountInfo.Account.class}, void.class).isSupported) {
                    return;
                }
                // getPositionForView returns INVALID_POSITION when v is not inside a row of this
                // list; in that case no confirm opens, but the log and the "SL03" report still
                // run.
                if (listView.getPositionForView(v) != ListView.INVALID_POSITION) {
                    // Redraws the rows before the confirm dialog opens.
                    adapter.notifyDataSetChanged();
                    showDeleteConfirm(account);
                }
                Log.e(TAG, "onClick v=" + v);
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "03");
            }

            @Override
            public void onCurrentClick(View v, AccountInfo.Account account) {
            }

            @Override
            public void onLoginClick(View v, AccountInfo.Account account) {
                if (PatchProxy.proxy(new Object[]{v, account}, this, changeQuickRedirect, false, 1240, new Class[]{View.class, AccountInfo.Account.class}, void.class).isSupported) {
                    return;
                }
                ((SwitchAccountPresenter) mPresenter).loginAccount(account);
                // Reported after the presenter's login call returns, whatever its outcome.
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "04");
            }
        });
    }
}
