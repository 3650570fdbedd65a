/*
 * Lists every saved login history account, with the account of the cached user id first.
 * replaceAccounts wraps each non-null account in a HistoryAccountEntity and refreshes. getView
 * wraps each inflated row in a SlideView, and a shared slideListener closes the previously
 * recorded row when another one slides. bind fills name, masked phone, time and a login-type icon.
 * It shows a current-account button instead of login for the cached user and turns off the delete
 * reveal on that row. Clicks go to the AllAccountListener, and most public methods first defer to
 * PatchProxy.proxy when it reports isSupported.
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

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.HistoryAccountEntity;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.weight.slidinglist.SlideView;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AllAccountAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "AllAccountAdapter";
    private final List<HistoryAccountEntity> historyAccounts = new ArrayList<>();
    private final Context context;
    /**
     * The last row that reported slide state 2; slideListener reads and replaces it, so it spans
     * all rows.
     */
    private SlideView currentSlide;
    private AllAccountListener listener;

    /**
     * One listener instance serves every row, which is what lets a slide on one row close another.
     */
    private final SlideView.SlideListener slideListener = new SlideView.SlideListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 条目滑动时回调
         * @param view 滑动的条目
         * @param slideState 滑动状态
         */
        @Override
        public void onSlide(View view, int slideState) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(slideState)}, this, changeQuickRedirect, false, 58,
                    new Class[]{View.class, int.class}, void.class).isSupported) {
                return;
            }
            //如果有被选中的条目，将其关闭
            if (currentSlide != null && currentSlide != view) {
                currentSlide.close();
            }
            //状态为2时，将此时的条目赋给currentSlide
            if (slideState == 2) {
                // Only state 2 records the row; other states leave the recorded row unchanged.
                currentSlide = (SlideView) view;
            }
        }
    };

    // 滑动删除点击事件监听
    public interface AllAccountListener {
        /**
         * 点击删除按钮
         *
         * @param v     View 当前View
         * @param model AccountInfo.Account 选中的model对象
         */
        void onDeleteClick(View v, AccountInfo.Account model);

        /**
         * 点击登录
         *
         * @param v     View 当前View
         * @param model AccountInfo.Account 选中的model对象
         */
        void onLoginClick(View v, AccountInfo.Account model);

        /**
         * 点击当前账号
         *
         * @param v     View 当前View
         * @param model AccountInfo.Account 选中的model对象
         */
        void onCurrentClick(View v, AccountInfo.Account model);
    }

    /**
     * Non-static, so bind reads the enclosing adapter's historyAccounts and listener directly.
     */
    public class AllAccountViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView nameView;//账号名
        private final TextView phoneView;//号码
        private final TextView loginTimeView;//登录时间
        private final BcShortWhiteButtonView loginButton;//登录按钮
        private final RelativeLayout itemLayout;//条目父
        private final SlideView slideView;//父可滑动布局
        private final BcShortButtonView currentButton;//当前账号按钮
        private final ImageView headView;//头像图片.
        private final ViewGroup holderLayout;

        /**
         * Views are looked up once, through the SlideView after getView has set the inflated item
         * as its content, so these ids must exist in that item layout.
         */
        public AllAccountViewHolder(SlideView slideView) {
            this.slideView = slideView;
            nameView = slideView.findViewById(R.id.tv_account_name);
            phoneView = slideView.findViewById(R.id.tv_phone_num);
            loginTimeView = slideView.findViewById(R.id.tv_login_time);
            loginButton = slideView.findViewById(R.id.tv_sw_login);
            itemLayout = slideView.findViewById(R.id.rl_item);
            currentButton = slideView.findViewById(R.id.tv_currentTv);
            headView = slideView.findViewById(R.id.iv_head);
            holderLayout = slideView.findViewById(R.id.holder);
        }

        /**
         * Types 1 and 3 share the phone icon. Types 5 and 6, and any type outside 1 to 10, return
         * -1, which bind shows with the layout's default account icon.
         */
        private int getLoginIcon(int loginType) {
            int logoImage = -1;
            if (loginType == 3 || loginType == 1) {
                logoImage = com.q1.sdk.R.mipmap.bc_login_icon_phone;
            } else if (loginType == 2) {
                logoImage = com.q1.sdk.R.mipmap.bc_login_icon_account;
            } else if (loginType == 4) {
                logoImage =  com.q1.sdk.R.mipmap.bc_login_icon_visitor;
            } else if (loginType == 8) {
                logoImage = com.q1.sdk.R.mipmap.bc_login_icon_qq;
            } else if (loginType == 7) {
                logoImage = com.q1.sdk.R.mipmap.bc_login_icon_wechat;
            } else if (loginType == 9) {
                logoImage = com.q1.sdk.R.mipmap.bc_login_icon_taptap;
            }else if (loginType == 10) {
                logoImage =  com.q1.sdk.R.mipmap.bc_login_icon_douyin;
            }
            return logoImage;
        }

        /**
         * Called for both new and reused rows; it re-sets every text, visibility, icon and click
         * listener, so nothing from a previous position stays unless account is null.
         */
        public void bind(int pos) {
            if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 59,
                    new Class[]{int.class}, void.class).isSupported) {
                return;
            }
            HistoryAccountEntity model = historyAccounts.get(pos);
            // The entity records which SlideView shows it; a reused SlideView is recorded on each
            // entity it later binds.
            model.setSlideView(slideView);
            AccountInfo.Account account = model.getHistoryAccount();
            // A null account returns before any view is touched, so a reused row keeps the
            // previous account's content and listeners.
            if (account == null) {
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "account is null");
                return;
            }
            nameView.setText("账号名：" + account.getUsername());
            if (account.getLoginType() == 1 && !TextUtils.isEmpty(account.getPhone())){
                // The phone is stored Base64-encoded; it is decoded, then masked by getStarMobile,
                // and shown only for login type 1 with a non-empty phone.
                String dePhone = Base64Util.decode(account.getPhone());
                phoneView.setText("电话号：" + StringUtil.getStarMobile(dePhone));
                phoneView.setVisibility(View.VISIBLE);
            } else {
                phoneView.setText("");
                phoneView.setVisibility(View.GONE);
            }
            // Unlike the short account list, the full time string is shown, after a leading space.
            loginTimeView.setText(" " + account.getTime());
            UserInfo userInfo = account.getUserInfo();
            // Matching the cached user id marks this row as the active session: the current button
            // replaces login, and setIsShowDelete(false) keeps its delete action from being
            // revealed.
            if (userInfo != null && StringUtil.equals(CacheFactory.obtainRepository(UserRepository.class).getCachedUserId(), userInfo.getUserId())) {
                //作为当前账号登录
                currentButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                slideView.setIsShowDelete(false);
            } else {
                currentButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                slideView.setIsShowDelete(true);
            }
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "xxxx:"+account.getLoginType() + account.getUsername() +",");
            // A -1 result, as for types 5 and 6, falls back to the account icon set below.
            int loginIcon = getLoginIcon(account.getLoginType());
            if (loginIcon!=-1){
                headView.setImageResource(loginIcon);
            } else {
                headView.setImageResource(com.q1.sdk.R.mipmap.bc_login_icon_account);
            }
            // The account captured at bind time is reported, not a fresh lookup by position.
            holderLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 60,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onDeleteClick(v, account);
                    }
                }
            });
            loginButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 61,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        // The id check runs again at click time, so if the cached user changed
                        // after binding, the click follows the current id rather than the one
                        // bound.
                        if (userInfo != null && CacheFactory.obtainRepository(UserRepository.class).getCachedUserId().equals(userInfo.getUserId())) {
                            listener.onCurrentClick(v, account);
                        } else {
                            listener.onLoginClick(v, account);
                            // Only the login branch refreshes the list; a current-account click
                            // leaves rows as they are.
                            AllAccountAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    public AllAccountAdapter(Context context) {
        this.context = context;

    }

    /**
     * Accounts keep their order except the cached user's, which goes to index 0. Example: [A,
     * B(current), C] becomes [B, A, C]. If several match, the last matching one ends first. Null
     * entries are skipped, and a null list throws in the loop.
     */
    private void addAccounts(ArrayList<AccountInfo.Account> beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 54,
                new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }
        for (AccountInfo.Account account : beans) {
            if (account != null) {
                HistoryAccountEntity model = new HistoryAccountEntity();
                model.setHistoryAccount(account);
                //当前账号置顶
                if (account.getUserInfo() != null && StringUtil.equals(CacheFactory.obtainRepository(UserRepository.class).getCachedUserId(), account.getUserInfo().getUserId())) {
                    historyAccounts.add(0, model);
                } else {
                    historyAccounts.add(model);
                }
            }
        }
    }

    public void replaceAccounts(ArrayList<AccountInfo.Account> accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, 53,
                new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }
        // Clearing first keeps entries from an earlier call from surviving, since addAccounts only
        // appends or inserts.
        historyAccounts.clear();
        addAccounts(accounts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return historyAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56,
                new Class[]{int.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        return historyAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 57,
                new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }

        // The cast assumes convertView is a row this adapter built; getView only ever returns
        // SlideViews.
        SlideView mSlideView = (SlideView) convertView;
        AllAccountViewHolder allAccountViewHolder;
        if (mSlideView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.q1_user_item_all_account, null);
            // The inflated item becomes the content of a fresh SlideView, so the sliding wrapper
            // is the row view handed back.
            mSlideView = new SlideView(context);
            mSlideView.setContentView(itemView);

            allAccountViewHolder = new AllAccountViewHolder(mSlideView);
            //给自定义控件绑定事件
            mSlideView.setOnSlideListener(slideListener);
            //将ViewHolder作为Tag存到mSlideView
            mSlideView.setTag(allAccountViewHolder);
        } else {
            allAccountViewHolder = (AllAccountViewHolder) mSlideView.getTag();
        }
        // Binding runs after the holder is found or created, for every position shown.
        allAccountViewHolder.bind(position);
        return mSlideView;
    }

    public void setListener(AllAccountListener listener) {
        this.listener = listener;
    }
}
