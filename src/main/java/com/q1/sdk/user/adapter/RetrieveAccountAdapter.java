/*
 * Lists retrieved accounts with a name, a login date and only a login button, using the same row
 * layout as RetrieveAccountActionAdapter but hiding the reset button. setAccountList copies the
 * entries into the adapter's own list and redraws. getView reuses rows through a
 * RetrieveAccountHolder in the view tag and rewrites the button, name and date on every bind. It
 * also sets a click handler that hands accountList's entry at the row's position to the listener.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.ui.weight.BcWhiteButtonView;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 找回账号列表的adapter，每项只显示登录按钮
 */
public class RetrieveAccountAdapter extends BaseAdapter {
	// 补丁入口，非空时各方法先交由补丁处理
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private List<RetrieveAccountEntity> accountList = new ArrayList<>();
	private OnRetrieveAccountClickListener listener;

	public RetrieveAccountAdapter(Context context) {
		this.context = context;
	}

	public void setAccountList(List<RetrieveAccountEntity> accountList) {
		if (PatchProxy.proxy(new Object[]{accountList}, this, changeQuickRedirect, false, 85, new Class[]{List.class},
				void.class).isSupported) {
			return;
		}
		// Clearing and then calling addAll keeps one adapter-owned list. Calling with 4 entries
		// and then with 2 leaves 2 rows, and later edits to the caller's list show only after the
		// next call. accountList must be non-null.
		this.accountList.clear();
		this.accountList.addAll(accountList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 87,
				new Class[]{int.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
				false, 88, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		RetrieveAccountHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.q1_user_item_retreve_account, null);
			holder = new RetrieveAccountHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RetrieveAccountHolder) convertView.getTag();
		}
		// Set on every bind, not only after inflating, so a reused row ends up with the same login
		// text and hidden reset button as a new one.
		holder.loginButton.setText(ResUtils.getString(R.string.q1_login));
		holder.resetButton.setVisibility(View.GONE);

		// position must lie in 0 to getCount() - 1, or List.get throws IndexOutOfBoundsException.
		RetrieveAccountEntity retrieveAccountEntity = accountList.get(position);

		holder.nameText.setText(
				String.format(ResUtils.getString(R.string.q1_item_account_name), retrieveAccountEntity.getUserName()));
		// Only the first 10 characters of the last login time are shown. An empty value, or one of
		// fewer than 10 characters, shows a blank time. A 19-character value shows characters 0 to
		// 9.
		if (TextUtils.isEmpty(retrieveAccountEntity.getLastLoginTime())
				|| retrieveAccountEntity.getLastLoginTime().length() < 10) {
			holder.timeText
					.setText(String.format(ResUtils.getString(R.string.q1_item_account_time), ""));
		} else {
			holder.timeText
					.setText(String.format(ResUtils.getString(R.string.q1_item_account_time),
							retrieveAccountEntity.getLastLoginTime().substring(0, 10)));
		}

		holder.loginButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 89, new Class[]{View.class},
						void.class).isSupported) {
					return;
				}
				if (listener != null) {
					// Both the listener and accountList are read at tap time. A listener set after
					// binding still gets the tap, and with none set the tap is ignored.
					listener.onLoginClick(v, accountList.get(position));
				}
			}
		});

		return convertView;
	}

	public static class RetrieveAccountHolder {
		TextView nameText;
		TextView timeText;
		BcWhiteButtonView loginButton;
		BcWhiteButtonView resetButton;

		/**
		 * Looks up the four views once per inflated row, so reused rows skip findViewById, unlike
		 * RetrieveAccountActionAdapter, which repeats the lookups on every bind.
		 */
		public RetrieveAccountHolder(View convertView) {
			nameText = convertView.findViewById(R.id.tv_name);
			timeText = convertView.findViewById(R.id.tv_time);
			loginButton = convertView.findViewById(R.id.tv_go_login_bc_ss02);
			resetButton = convertView.findViewById(R.id.tv_reset_pwd_bc_ss03);
		}
	}

	public void setListener(OnRetrieveAccountClickListener listener) {
		this.listener = listener;
	}

	public interface OnRetrieveAccountClickListener {
		void onLoginClick(View v, RetrieveAccountEntity account);
	}
}
