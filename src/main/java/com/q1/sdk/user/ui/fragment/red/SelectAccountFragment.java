/*
 * Lists the saved accounts so the player can sign in again with one, delete one, or start a new
 * login. Accounts come from AccountUseCase into an AllAccountAdapter, and the adapter's listener
 * sends each row action back to this fragment. A delete goes through a confirm dialog that removes
 * the account from AccountRepository and reloads the list. A login tap chooses a path by the
 * account's loginType, each guarded by a LoginConfigUseCase flag, a password check or
 * StateRepository readiness, and falls back to the default page.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ConfirmAndCancelDialog;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.adapter.AllAccountAdapter;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.listener.BaseLoginCallback;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.ui.weight.slidinglist.ListViewCompat;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.ThirdLoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.utils.MatcherUtils;

public class SelectAccountFragment extends BaseFragment {

    public static final String TAG = "g";
    /**
     * Kept as a field so the delete dialog's confirm handler can reload the same adapter after
     * removing an account.
     */
    private AllAccountAdapter accountAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_select_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(ResUtils.getString(R.string.q1_select_account));
        shouldShowBack(true);
        shouldShowClose(true);

        TextView account_login = findViewById(R.id.tv_new_account_login);
        ListViewCompat listViewCompat = findViewById(R.id.listview_account);

        accountAdapter = new AllAccountAdapter(getContext());
        // The list is filled once here and refilled only after a confirmed delete, so accounts
        // saved while this page is open do not appear until it is rebuilt.
        accountAdapter.replaceAccounts(CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList());
        listViewCompat.setAdapter(accountAdapter);

        account_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this page before asking UserManagerUseCase to switch accounts, so the new
                // login flow does not open on top of the account list.
                back();
                CacheFactory.obtainUseCase(UserManagerUseCase.class).switchAccount();
            }
        });

        accountAdapter.setListener(new AllAccountAdapter.AllAccountListener() {
            @Override
            public void onDeleteClick(View v, AccountInfo.Account item) {
                // The position is used only as a guard: a view that no longer maps to a row gives
                // INVALID_POSITION, and then no dialog is shown.
                int i = listViewCompat.getPositionForView(v);

                if (i != AdapterView.INVALID_POSITION) {
                    // Redraws the rows before the dialog opens. The data itself is unchanged until
                    // the user confirms.
                    accountAdapter.notifyDataSetChanged();
                    showDeleteDialog(item);
                }
                Log.e(TAG, "onClick v=" + v);
            }

            @Override
            public void onCurrentClick(View v, AccountInfo.Account item) {

            }

            @Override
            public void onLoginClick(View v, AccountInfo.Account item) {
                // Runs before any login branch, so the addiction timer is stopped and the switch
                // callback fires even when a branch below ends up doing nothing.
                AddictionTimerHelper.getInstance().stopSchedule();
                CacheFactory.obtainUseCase(UserManagerUseCase.class).onSwitchAccountCallback();

                final int loginType = item.getLoginType();
                Log.e("onItemClick", "loginType:" + loginType);
                // loginType 4 with no stored password is handed to LoginUseCase as a whole.
                // Success needs no handling here, and a failure only shows the error text as a
                // toast.
                if (loginType == 4 && TextUtils.isEmpty(item.getPassword())) {
                    CacheFactory.obtainUseCase(LoginUseCase.class).loginWithCallback(new InnerCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity data, String rsp) {
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMessage);
                        }
                    });
                } else {
                    // Only a type 2 account with a stored password, and with isLoginLogic2 on,
                    // logs in straight away. Username and password are each AES-encrypted before
                    // accountLogin sends them.
                    if (loginType == 2 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2() && !TextUtils.isEmpty(item.getPassword())) {

                        BaseLoginCallback baseLoginCallback = BaseLoginCallback.saveUserRecord()
                                .setLoginType(loginType)
                                .setUsername(item.getUsername())
                                .setPlatform(item.getPassword())
                                .build();

                        UserApi.getInstance().accountLogin(
                                AESHelper.encrypt(item.getUsername()),
                                AESHelper.encrypt(item.getPassword()),
                                baseLoginCallback
                        );

                    } else if (loginType == 3 && CacheFactory.obtainRepository(StateRepository.class).isReady()) {
                        // Type 3 opens one-tap authorization only once StateRepository reports
                        // ready. Otherwise it falls through to the default page.
                        CacheFactory.obtainUseCase(ShanyanLogin.class).openLoginAuth();
                    } else if (loginType == 1) {

                        // The stored phone is Base64-decoded first. If MatcherUtils.isNumber11
                        // rejects the result, nothing happens, and this branch never reaches the
                        // default page.
                        String phonenumber = Base64Util.decode(item.getPhone());
                        if(MatcherUtils.isNumber11(phonenumber)){
                            // The phone number must be stored in LoginRepository before
                            // PHONE_LOGIN is shown, so that page opens already filled in.
                            CacheFactory.obtainRepository(LoginRepository.class).setPhone(phonenumber);
                            UIManager.getInstance().show(UserPages.PHONE_LOGIN);
                        }

                    } else if (loginType == 8 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()) {
                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginQQ(null);
                    } else if (loginType == 7 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()) {
                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginWeixin();
                    } else if (loginType == 9 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()) {
                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginTap();
                    } else if (loginType == 10 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()) {
                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).loginDouYin();
                    } else {
                        // Catches every unmatched type and every matched type whose guard failed.
                        // For example, loginType 7 while isLoginLogic4 is false ends up here.
                        UIManager.getInstance().show(UserPages.DEFAULT_PAGE);
                    }

                }
            }
        });
        // The empty listener makes the root view clickable, so taps on blank areas are consumed by
        // it.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Asks for confirmation by username. Confirm removes the account and reloads the adapter from
     * AccountUseCase; cancel leaves everything as it was.
     */
    private void showDeleteDialog(final AccountInfo.Account account) {
        DialogUtils.showDeleteAccountDialog(
                account.getUsername(),
                new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        CacheFactory.obtainRepository(AccountRepository.class).removeAccount(account);
                        // The adapter is created in init, so this guard only matters if the dialog
                        // is confirmed before init has run.
                        if (accountAdapter != null) {
                            accountAdapter.replaceAccounts(CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList());
                        }
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                }
        );
    }
}
