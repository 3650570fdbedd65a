/*
 * Supplies rows for a list of previously logged-in accounts. setAccounts swaps in the caller's
 * list and refreshes. getView then inflates or reuses a row, shows the username and the first ten
 * characters of the time, and hides the divider on the last row. The delete icon and the row
 * itself report clicks to the AccountItemListener. Each method other than the constructor,
 * getItemId and setListener first calls PatchProxy.proxy and, when the result reports isSupported,
 * returns that result instead of running its own body. The accounts list is read by getCount,
 * getItem and getView, and by click handlers that look it up only when clicked.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 已登录过的账号适配器
 */
public class AccountAdapter extends BaseAdapter {
    /**
     * Static, so one value serves every instance; every PatchProxy.proxy call in this class
     * receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setAccounts; after setAccounts it is the caller's
     * own list object, and passing null makes getCount throw.
     */
    private List<AccountInfo.Account> accounts = new ArrayList<>();

    private AccountItemListener listener;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setAccounts(List<AccountInfo.Account> accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, 47,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        this.accounts = accounts;
        // Refreshing here makes the list widget call getCount and getView again against the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 49,
                new Class[]{int.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different account after the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 50,
                new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AccountViewHolder holder = null;

        if (convertView == null) {
            holder = new AccountViewHolder();
            // Inflating with a null parent means the row root's layout_* attributes get no parent
            // to apply to.
            convertView = LayoutInflater.from(context).inflate(R.layout.q1_user_item_account, null);

            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        // These lookups run on every call, reused view or not, so the holder always points at the
        // views of the current convertView.
        holder.accountName = convertView.findViewById(R.id.tv_account);
        holder.timeView = convertView.findViewById(R.id.tv_time);
        holder.deleteButton = convertView.findViewById(R.id.iv_delete);
        holder.divider = convertView.findViewById(R.id.view);
        holder.itemLayout = convertView.findViewById(R.id.rl_item);
        AccountInfo.Account account = accounts.get(position);
        holder.accountName.setText(account.getUsername());
        if (!TextUtils.isEmpty(account.getTime())) {
            // Keeps characters 0 to 9 of the time; a non-empty time shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            holder.timeView.setText(account.getTime().substring(0, 10));//只截取年月日
        } else {
            holder.timeView.setText("");
        }

        // A new listener is set on each bind; the captured final position is used to read the list
        // at click time, not the account bound now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The listener is checked when clicked, so setListener called after binding still
                // reaches rows already shown.
                if (listener != null) {
                    listener.onDeleteClick(v, accounts.get(position));
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    AccountInfo.Account account = accounts.get(position);
                    listener.onItemClick(position, v, account);
                    // The refresh runs only when a listener is set, and after the listener has
                    // handled the click.
                    AccountAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // Only the final row hides its divider; for three accounts, position 2 is hidden and 0 and
        // 1 show it.
        if (accounts.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setListener(AccountItemListener listener) {
        this.listener = listener;
    }

    public static class AccountViewHolder {
        TextView accountName;
        TextView timeView;
        ImageView deleteButton;
        View divider;
        RelativeLayout itemLayout;
    }

    public interface AccountItemListener {
        void onItemClick(int position, View view, AccountInfo.Account account);

        void onDeleteClick(View v, AccountInfo.Account account);
    }
}
