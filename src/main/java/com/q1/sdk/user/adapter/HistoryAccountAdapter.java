/*
 * Shows saved accounts as rows that each offer a one-tap login. setAccounts empties the adapter's
 * own list, wraps each AccountInfo.Account in a HistoryAccountEntity and redraws. getView inflates
 * a row once, keeps a HistoryAccountHolder in the view's tag and calls bind for the position. bind
 * writes the name and time, picks the head icon from the login type, and sends a login-button tap
 * to the listener with the bound account, then redraws.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.HistoryAccountEntity;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 账号共享页面账号的历史记录显示部分的列表
 */
public class HistoryAccountAdapter extends BaseAdapter {
	// 补丁入口，非空时各方法先交由补丁处理
	public static ChangeQuickRedirect changeQuickRedirect;
	private final Context context;
	/**
	 * Owned by the adapter and never replaced. setAccounts copies entries into it, so changes to
	 * the caller's list do not show until setAccounts runs again.
	 */
	private final List<HistoryAccountEntity> historyList = new ArrayList<>();
	private final String loginTag = "ShareAccountAdapter";
	private OnHistoryAccountClickListener listener;

	public HistoryAccountAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends one wrapper per account in the given order and keeps duplicates. It does not clear,
	 * so setAccounts, its only caller here, clears first. accountInfos must be non-null for the
	 * loop.
	 */
	private void addAccounts(ArrayList<AccountInfo.Account> accountInfos) {
		if (PatchProxy.proxy(new Object[]{accountInfos}, this, changeQuickRedirect, false, 110, new Class[]{ArrayList.class},
				void.class).isSupported) {
			return;
		}
		for (AccountInfo.Account account : accountInfos) {
			HistoryAccountEntity historyAccountEntity = new HistoryAccountEntity();
			historyAccountEntity.setHistoryAccount(account);
			historyList.add(historyAccountEntity);
		}
	}

	public void setAccounts(ArrayList<AccountInfo.Account> accountInfos) {
		if (PatchProxy.proxy(new Object[]{accountInfos}, this, changeQuickRedirect, false, 109, new Class[]{ArrayList.class},
				void.class).isSupported) {
			return;
		}
		// Clearing first makes each call a replacement: calling with 3 accounts and then with 2
		// leaves 2 rows, not 5.
		this.historyList.clear();
		addAccounts(accountInfos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 112,
				new Class[]{int.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
				false, 113, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		HistoryAccountHolder holder = null;
		if (convertView == null) {
			convertView =
					LayoutInflater.from(context).inflate(R.layout.q1_user_item_all_account, null);
			// The holder looks up its views once in its constructor, so reused rows skip
			// findViewById and only rebind.
			holder = new HistoryAccountHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HistoryAccountHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	public void setListener(OnHistoryAccountClickListener listener) {
		this.listener = listener;
	}

	public interface OnHistoryAccountClickListener {

		void onAccountClick(View v, AccountInfo.Account account);
	}

	public class HistoryAccountHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private final View itemView;
		private final ImageView headView;
		private final TextView accountNameView;
		private final TextView loginTimeView;
		private final BcShortButtonView currentTagView;
		private final RelativeLayout itemLayout;
		private final BcShortWhiteButtonView loginButton;

		public HistoryAccountHolder(View itemView) {
			this.itemView = itemView;
			this.accountNameView = itemView.findViewById(R.id.tv_account_name);
			this.loginTimeView = itemView.findViewById(R.id.tv_login_time);
			this.loginButton = itemView.findViewById(R.id.tv_sw_login);
			this.itemLayout = itemView.findViewById(R.id.rl_item);
			this.currentTagView = itemView.findViewById(R.id.tv_currentTv);
			this.headView = itemView.findViewById(R.id.iv_head);
		}

		/**
		 * Maps a login type to a head icon resource. Types 1 and 3 share the phone icon, and 2, 4,
		 * 7, 8, 9 and 10 each have their own. Any other type, such as 5, returns -1.
		 */
		private int getLoginIcon(int loginType) {
			if (loginType == 3 || loginType == 1) {
				return com.q1.sdk.R.mipmap.bc_login_icon_phone;
			} else if (loginType == 2) {
				return com.q1.sdk.R.mipmap.bc_login_icon_account;
			} else if (loginType == 4) {
				return com.q1.sdk.R.mipmap.bc_login_icon_visitor;
			} else if (loginType == 8) {
				return com.q1.sdk.R.mipmap.bc_login_icon_qq;
			} else if (loginType == 7) {
				return com.q1.sdk.R.mipmap.bc_login_icon_wechat;
			} else if (loginType == 9) {
				return com.q1.sdk.R.mipmap.bc_login_icon_taptap;
			} else if (loginType == 10) {
				return com.q1.sdk.R.mipmap.bc_login_icon_douyin;
			}
			return -1;
		}

		public void bind(final int position) {
			if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 114,
					new Class[]{int.class}, void.class).isSupported) {
				return;
			}
			HistoryAccountEntity historyAccountEntity = historyList.get(position);
			final AccountInfo.Account account = historyAccountEntity.getHistoryAccount();
			accountNameView.setText("账号名：" + account.getUsername());
			loginTimeView.setText(" ：" + account.getTime());

			account.getUserInfo();

			// These are set for every row on each bind, which also resets a reused row, so no row
			// is shown with the current tag.
			currentTagView.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setText("一键登录");

			Q1LogUtils.d(Q1Tag.Q1_LOGIN, "xxxx:" + account.getLoginType() + account.getUsername() + ",");
			int loginIcon = getLoginIcon(account.getLoginType());
			// For an unknown type (-1) the head image goes back to the layout's default account icon.
			if (loginIcon != -1) {
				headView.setImageResource(loginIcon);
			} else {
				headView.setImageResource(com.q1.sdk.R.mipmap.bc_login_icon_account);
			}

			// The click handler captures the account bound now, not the position, so a tap reports
			// that account even if the list changes before the tap.
			loginButton.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 115, new Class[]{View.class},
							void.class).isSupported) {
						return;
					}
					// The listener is read at tap time, so one set after binding still gets the
					// tap. With none, the tap does nothing and nothing is redrawn.
					if (listener != null) {
						listener.onAccountClick(v, account);
						notifyDataSetChanged();
					}
				}
			});
		}
	}
}
