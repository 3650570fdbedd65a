/*
 * Shows a dropdown of saved login accounts under the account field and fills the account and
 * password fields from the chosen entry. The constructor loads the accounts into one adapter.
 * toggle flips the expanded flag and then calls showPopup or hidePopup. The popup window is built
 * on the first show and reused after that. setExpanded, which showPopup and hidePopup call, keeps
 * the expanded flag and the fold arrow on the account field's checkbox in step. Each method but
 * the constructor first asks PatchProxy with its own id; when the dispatcher reports the call as
 * supported, the method skips its body and returns the patched result instead.
 */
package com.q1.sdk.user.ui.account;

import android.app.Activity;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.q1.sdk.R;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.adapter.AccountAdapter;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.ui.weight.AccountEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AccountHistoryPopup {

    // Token handed to the patch dispatcher on every call
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * toggle inverts this before choosing to show or hide; setExpanded and the item click listener
     * also write it.
     */
    private boolean expanded = false;

    /**
     * Null until the first showPopup, which hidePopup treats as nothing to hide; after that the
     * same window is reused.
     */
    private PopupWindow popupWindow;
    private final Activity activity;
    private final AccountEditText accountEdit;
    private final PasswordEditText passwordEdit;
    private final AccountAdapter adapter;

    public AccountHistoryPopup(AccountEditText accountEdit, PasswordEditText passwordEdit) {
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        // The activity is read once from the shared context repository and used both to build the
        // adapter and to inflate the popup layout.
        this.activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();

        // The adapter has to exist before loadAccounts runs, because loadAccounts only fills it
        // when it is non-null.
        adapter = new AccountAdapter(activity);
        loadAccounts();
    }

    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], void.class).isSupported) {
            return;
        }
        // Because the flag is flipped first, a toggle while expanded goes to hidePopup, and a
        // toggle while folded goes to showPopup.
        expanded = !expanded;
        if (expanded) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    /**
     * Loads the saved accounts into the adapter and shows the dropdown toggle only when there are any.
     */
    private void loadAccounts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], void.class).isSupported) {
            return;
        }

        List<AccountInfo.Account> accounts = CacheFactory.obtainRepository(AccountRepository.class).getAccountsByLoginTypes();

        if (adapter != null) {
            adapter.setAccounts(accounts);
        }

        // An empty list hides the dropdown toggle and closes any open popup, so deleting the last
        // saved account removes the control.
        if (accounts.size() > 0) {
            accountEdit.getLinearLayout().setVisibility(View.VISIBLE);
        } else {
            accountEdit.getLinearLayout().setVisibility(View.GONE);
            hidePopup();
        }
    }

    private void showPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1749, new Class[0], void.class).isSupported) {
            return;
        }

        if (popupWindow == null) {
            popupWindow = createPopup();
        }

        // A show request on a popup that is already visible closes it instead; otherwise the flag
        // and arrow are set before the popup appears.
        if (popupWindow.isShowing()) {
            hidePopup();
        } else {
            setExpanded(true);
            // Anchored to the inner account EditText with a vertical offset of -2 pixels, so the
            // list sits just under the field.
            popupWindow.showAsDropDown(accountEdit.getAccountEt(), 0, -2);
        }
    }

    public void hidePopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1750, new Class[0], void.class).isSupported) {
            return;
        }

        // Returns without touching the flag when there is no popup or it is not showing, so
        // setExpanded(false) runs only after a real dismiss.
        if (popupWindow == null) return;
        if (!popupWindow.isShowing()) return;

        popupWindow.dismiss();
        setExpanded(false);
    }

    private PopupWindow createPopup() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], PopupWindow.class);
        if (patchResult.isSupported) {
            return (PopupWindow) patchResult.result;
        }
        View contentView = LayoutInflater.from(activity).inflate(com.q1.sdk.user.R.layout.q1_user_layout_account_history, null);
        ListView listView = contentView.findViewById(com.q1.sdk.user.R.id.listview);

        // Reloads before the adapter is attached, so the list includes accounts saved after
        // construction.
        loadAccounts();
        listView.setAdapter(adapter);

        adapter.setListener(new AccountAdapter.AccountItemListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, View view, AccountInfo.Account account) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), view, account}, this, changeQuickRedirect, false, 1757,
                        new Class[]{int.class, View.class, AccountInfo.Account.class}, void.class).isSupported) {
                    return;
                }
                // The flag is cleared here directly, because hidePopup resets it only when the
                // popup is actually showing.
                expanded = false;
                setTextAtEnd(account.getUsername(), accountEdit.getAccountEt());
                passwordEdit.setText(account.getPassword());
                hidePopup();
            }

            @Override
            public void onDeleteClick(View view, AccountInfo.Account account) {
                if (PatchProxy.proxy(new Object[]{view, account}, this, changeQuickRedirect, false, 1758,
                        new Class[]{View.class, AccountInfo.Account.class}, void.class).isSupported) {
                    return;
                }
                CacheFactory.obtainRepository(AccountRepository.class).removeAccount(account);
                // Reloading after removal refreshes the list, and if no account remains it also
                // hides the toggle and the popup.
                loadAccounts();

                // The fields are cleared only when they hold the deleted username; another account
                // already typed in is kept.
                clearAccountFields(account, accountEdit, passwordEdit);

                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(com.q1.sdk.user.R.string.q1_account_deleted_successfully));
            }
        });


        // Width matches the account widget. The window is neither focusable nor closed by outside
        // touches, so the fields keep focus and the list closes through toggle, an item pick or
        // hidePopup.
        PopupWindow popupWindow = new PopupWindow(contentView, accountEdit.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        return popupWindow;
    }

    /**
     * Clears both input fields when they hold the account that was just deleted.
     */
    private void clearAccountFields(AccountInfo.Account account, AccountEditText accountEdit, PasswordEditText passwordEdit) {
        if (PatchProxy.proxy(new Object[]{account, accountEdit, passwordEdit}, this, changeQuickRedirect, false, 1752,
                new Class[]{AccountInfo.Account.class, AccountEditText.class, PasswordEditText.class}, void.class).isSupported) {
            return;
        }
        // A null account is ignored. StringUtil.equals compares the deleted username with the
        // field's current text.
        if (account == null) return;
        if (StringUtil.equals(account.getUsername(), accountEdit.getText())) {
            accountEdit.setText("");
            passwordEdit.setText("");
        }
    }


    // Sets the text and moves the cursor to its end
    private void setTextAtEnd(String name, EditText et) {
        if (PatchProxy.proxy(new Object[]{name, et}, this, changeQuickRedirect, false, 1753, new Class[]{String.class, EditText.class}, void.class).isSupported) {
            return;
        }

        // A null EditText is ignored. After setting "user01", for example, the cursor is placed at
        // position 6, right after the last character.
        if (et == null) return;
        et.setText(name);
        Selection.setSelection(
                et.getText(), // edit text
                et.getText().length() // position
        );
    }

    private void setExpanded(boolean expanded) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1751, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        this.expanded = expanded;
        // The arrow points up while expanded and down while folded.
        accountEdit.getCheckBox().setButtonDrawable(expanded ? R.mipmap.bc_login_icon_fold_up : R.mipmap.bc_login_icon_fold_down);
    }

}
