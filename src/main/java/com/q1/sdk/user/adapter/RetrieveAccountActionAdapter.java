/*
 * Shows retrieved accounts, each row with a name, a last-login date and two buttons that report
 * login and password-reset taps to one listener. setAccountList keeps the caller's list and
 * redraws. getView reuses rows through a RetrieveAccountActionHolder kept in the view tag and
 * fills its views. It then styles the reset button through ResetPwdButtonHelper and sets fresh
 * click handlers that look the entry up in accountList when tapped.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.ui.retrieveaccount.helper.ResetPwdButtonHelper;
import com.q1.sdk.user.ui.weight.BcWhiteButtonView;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 找回账号列表的adapter，每项显示登录和重置密码按钮
 */
public class RetrieveAccountActionAdapter extends BaseAdapter {
	// 补丁入口，非空时各方法先交由补丁处理
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * setAccountList stores the caller's list itself, not a copy, so it must be non-null.
	 * getCount, getItem, getView and both click handlers all read it.
	 */
	private List<RetrieveAccountEntity> accountList = new ArrayList<>();
	private OnRetrieveAccountActionListener listener;

	public RetrieveAccountActionAdapter(Context context) {
		this.context = context;
	}

	public void setAccountList(List<RetrieveAccountEntity> accountList) {
		if (PatchProxy.proxy(new Object[]{accountList}, this, changeQuickRedirect, false, 103, new Class[]{List.class},
				void.class).isSupported) {
			return;
		}
		this.accountList = accountList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 105,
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
				false, 106, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		RetrieveAccountActionHolder holder = null;
		if (convertView == null) {
			holder = new RetrieveAccountActionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.q1_user_item_retreve_account, null);
			convertView.setTag(holder);
		} else {
			holder = (RetrieveAccountActionHolder) convertView.getTag();
		}

		// The holder is filled here on every call, even for a reused row, so its lookups are
		// repeated rather than cached.
		holder.nameText = convertView.findViewById(R.id.tv_name);
		holder.timeText = convertView.findViewById(R.id.tv_time);
		holder.loginButton = convertView.findViewById(R.id.tv_go_login_bc_ss02);
		holder.resetButton = convertView.findViewById(R.id.tv_reset_pwd_bc_ss03);

		RetrieveAccountEntity retrieveAccountEntity = accountList.get(position);

		// A new ResetPwdButtonHelper sets up the reset button on every bind, including on reused
		// rows.
		new ResetPwdButtonHelper().setup(holder.resetButton);

		holder.nameText.setText(String.format(ResUtils.getString(R.string.q1_item_account_name),
				retrieveAccountEntity.getUserName()));
		// A missing last-login date shows as empty. Only its first 10 characters are shown.
		String lastLoginDate = retrieveAccountEntity.getLastLoginDate();
		// The date passed in is empty for null, cut to 10 characters when longer, and shown whole
		// otherwise, so an 8-character value stays 8 characters.
		holder.timeText.setText(String.format(ResUtils.getString(R.string.q1_item_account_time),
				lastLoginDate == null ? "" : lastLoginDate.length() > 10 ? lastLoginDate.substring(0, 10) : lastLoginDate));

		holder.loginButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 107, new Class[]{View.class},
						void.class).isSupported) {
					return;
				}
				// accountList is read when tapped, so after setAccountList the tap reports the new
				// list's entry at this row's position. With no listener set, the tap is ignored.
				if (listener != null) {
					listener.onLoginClick(v, accountList.get(position));
				}
			}
		});

		holder.resetButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 108, new Class[]{View.class},
						void.class).isSupported) {
					return;
				}
				if (listener != null) {
					listener.onResetPwdClick(v, accountList.get(position));
				}
			}
		});
		return convertView;
	}

	public void setListener(OnRetrieveAccountActionListener listener) {
		this.listener = listener;
	}

	public interface OnRetrieveAccountActionListener {
		void onLoginClick(View v, RetrieveAccountEntity account);

		void onResetPwdClick(View v, RetrieveAccountEntity account);
	}

	/**
	 * Static, and created only by getView through its private constructor. Its fields stay empty
	 * until getView fills them.
	 */
	public static class RetrieveAccountActionHolder {
		TextView nameText;
		TextView timeText;
		BcWhiteButtonView loginButton;
		BcWhiteButtonView resetButton;

		private RetrieveAccountActionHolder() {}
	}
}
