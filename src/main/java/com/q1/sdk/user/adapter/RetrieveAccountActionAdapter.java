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

import l0.g_2;

/**
 * 找回账号列表的adapter，每项显示登录和重置密码按钮
 */
public class RetrieveAccountActionAdapter extends BaseAdapter {
	// 补丁入口，非空时各方法先交由补丁处理
	public static l0.a_2 patchRedirect;
	private Context context;
	/**
	 * Starts empty. setAccountList later replaces it with the caller's list itself, not a copy.
	 */
	private List<RetrieveAccountEntity> accountList = new ArrayList<>();
	private OnRetrieveAccountActionListener listener;

	public RetrieveAccountActionAdapter(Context context) {
		this.context = context;
	}

	public void setAccountList(List<RetrieveAccountEntity> accountList) {
		if (l0.f_2.h(new Object[]{accountList}, this, patchRedirect, false, 103, new Class[]{List.class},
				void.class).a) {
			return;
		}
		// A null list makes getCount and getView throw.
		this.accountList = accountList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		g_2 result = l0.f_2.h(new Object[0], this, patchRedirect, false, 104, new Class[0], int.class);
		if (result.a) {
			return (Integer) result.b;
		}
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		g_2 result = l0.f_2.h(new Object[]{new Integer(position)}, this, patchRedirect, false, 105,
				new Class[]{int.class}, Object.class);
		if (result.a) {
			return result.b;
		}
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		g_2 result = l0.f_2.h(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect,
				false, 106, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.a) {
			return (View) result.b;
		}
		RetrieveAccountActionHolder holder = null;
		if (convertView == null) {
			holder = new RetrieveAccountActionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.q1_user_item_retreve_account, null);
			convertView.setTag(holder);
		} else {
			holder = (RetrieveAccountActionHolder) convertView.getTag();
		}

		// Views are looked up again on every bind, not only when the row is inflated.
		holder.nameText = convertView.findViewById(R.id.tv_name);
		holder.timeText = convertView.findViewById(R.id.tv_time);
		holder.loginButton = convertView.findViewById(R.id.tv_go_login_bc_ss02);
		holder.resetButton = convertView.findViewById(R.id.tv_reset_pwd_bc_ss03);

		RetrieveAccountEntity retrieveAccountEntity = accountList.get(position);

		// A new helper is created and applied to the reset button on each bind.
		new ResetPwdButtonHelper().setup(holder.resetButton);

		holder.nameText.setText(String.format(ResUtils.getString(R.string.q1_item_account_name),
				retrieveAccountEntity.getUserName()));
		// A missing last-login date shows as empty. Only its first 10 characters are shown.
		String lastLoginDate = retrieveAccountEntity.getLastLoginDate();
		holder.timeText.setText(String.format(ResUtils.getString(R.string.q1_item_account_time),
				lastLoginDate == null ? "" : lastLoginDate.length() > 10 ? lastLoginDate.substring(0, 10) : lastLoginDate));

		holder.loginButton.setOnClickListener(new View.OnClickListener() {
			public static l0.a_2 patchRedirect;

			@Override
			public void onClick(View v) {
				if (l0.f_2.h(new Object[]{v}, this, patchRedirect, false, 107, new Class[]{View.class},
						void.class).a) {
					return;
				}
				// Both buttons read the account from accountList at click time and do nothing when
				// no listener is set.
				if (listener != null) {
					listener.onLoginClick(v, accountList.get(position));
				}
			}
		});

		holder.resetButton.setOnClickListener(new View.OnClickListener() {
			public static l0.a_2 patchRedirect;

			@Override
			public void onClick(View v) {
				if (l0.f_2.h(new Object[]{v}, this, patchRedirect, false, 108, new Class[]{View.class},
						void.class).a) {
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

	public static class RetrieveAccountActionHolder {
		TextView nameText;
		TextView timeText;
		BcWhiteButtonView loginButton;
		BcWhiteButtonView resetButton;

		/**
		 * Only this adapter can create holders.
		 */
		private RetrieveAccountActionHolder() {}
	}
}
