/*
 * Mirrors SDK login accounts into the Android AccountManager under a configurable account type.
 * Each account stores credentials, login type, a source key and a serialized UserInfo as
 * per-account user data, plus refresh and access tokens when it belongs to the currently cached
 * user. addAccounts posts a batch to the UI thread, where addAccount either creates a new system
 * account or hands an existing one to updateAccount. getAccountInfo reads the same keys back and
 * keeps only accounts whose source matches this app's account key. All methods share one static
 * AccountManager obtained lazily from the current Activity, and each method first asks PatchProxy
 * and returns its result when it reports support.
 */
package com.q1.sdk.user.repository;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.args.DateUtils;
import com.q1.sdk.user.args.SerializeUtils;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.Set;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AccountManagerRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG_PREFIX = "AccountManagerRepository.";
    /**
     * Default account type. The constructor replaces it with the Q1MetaUtils value when that is
     * non-empty. findAccount, getAccounts and removeAccount work on this type only, so accounts
     * stored under a different type are not seen.
     */
    private String accountType = "com.q1sdk.account";
    /**
     * Passed as the password argument of addAccountExplicitly, so every account created here
     * carries this constant; the user's own password lives in the "password" user-data key.
     */
    private final String PWD_ACCOUNT_TYPE = "com.q1.sdk.pwd.2024";
    /**
     * Shared by all instances. It stays null until getAccountManager finds a non-null Activity,
     * and methods log a warning and bail out while it is null.
     */
    private static AccountManager accountManager = null;
    /**
     * Guards lazy creation of accountManager and serialises addAccount, so the lookup and the
     * insert or update that follows are not interleaved between threads.
     */
    private static Object lock = new Object();

    /**
     * Sync authority attached to each account: addAccount requests an immediate sync and a
     * periodic one, and updateAccount marks the account syncable with automatic sync.
     */
    public final static String ACCOUNTS_PROVIDER_AUTHORITY = "com.q1.sdk.accounts.provider";

    public AccountManagerRepository() {
        // Resolves accountType once per instance: a non-empty metadata value wins, otherwise the
        // default above is kept.
        String value = Q1MetaUtils.getAccountType();
        if (!TextUtils.isEmpty(value)) {
            accountType = value;
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, TAG_PREFIX + "account type by meta：" + accountType);
        } else {
            String androidId = CacheFactory.obtainRepository(DeviceRepository.class).getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, TAG_PREFIX + "account type by default：" + accountType);
            } else {
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, TAG_PREFIX + "account type by default：" + accountType);
            }
        }
    }


    /**
     * Overwrites the user data of an existing system account with the incoming values. The stored
     * "time" is read first; when DateUtils.isAfter(stored, incoming) returns true, the method
     * returns before any key is written, leaving the stored entry as it was.
     */
    private void updateAccount(AccountInfo.Account account, Account originAccount) {
        if (PatchProxy.proxy(new Object[]{account, originAccount}, this, changeQuickRedirect, false, 991,
                new Class[]{AccountInfo.Account.class, Account.class}, void.class).isSupported) {
            return;
        }
        AccountManager accountManage = getAccountManager();
        if (accountManage == null) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "updateAccount() failed,accountManage cannot be not null.");
            return;
        }
        String time = accountManage.getUserData(originAccount, "time");
        if (DateUtils.isAfter(time,account.getTime())){
            CommLogUtils.w(getTag(),"当前入库账户更新时间晚于 AccountManager 列表中");
            return;
        }
        accountManage.setUserData(originAccount, "username", account.getUsername());
        accountManage.setUserData(originAccount, "password", account.getPassword());
        accountManage.setUserData(originAccount, "time", account.getTime());
        // source is always rewritten with the current account key, so getAccountInfo treats the
        // account as belonging to this app afterwards.
        accountManage.setUserData(originAccount, "source", CacheFactory.obtainRepository(AccountRepository.class).getAccountKey());
        accountManage.setUserData(originAccount, "loginType", account.getLoginType() + "");
        accountManage.setUserData(originAccount, "userInfo", SerializeUtils.encodeObject(account.getUserInfo()));
        // An empty phone leaves the previously stored phone in place instead of clearing it.
        if (!TextUtils.isEmpty(account.getPhone())) {
            accountManage.setUserData(originAccount, "phone", account.getPhone());
        }
        String userId = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        // Tokens are copied only for the user whose id equals the cached one; any other account
        // gets both tokens overwritten with "". For example, with no user in memory
        // getCachedUserId returns "", which cannot equal the user id here because addAccount has
        // already rejected empty ids, so the tokens are blanked.
        if (TextUtils.equals(account.getUserInfo().getUserId(),userId)){
            accountManage.setUserData(originAccount, "refreshToken", CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken());
            accountManage.setUserData(originAccount, "accessToken", CacheFactory.obtainRepository(LoginRepository.class).getAccessToken());
        }else {
            accountManage.setUserData(originAccount, "refreshToken", "");
            accountManage.setUserData(originAccount, "accessToken", "");
        }
        // Marks the account syncable (1) for the authority and turns on automatic sync; newly
        // added accounts do not get these two calls.
        ContentResolver.setIsSyncable(originAccount, ACCOUNTS_PROVIDER_AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(originAccount, ACCOUNTS_PROVIDER_AUTHORITY, true);
    }

    /**
     * Returns the shared AccountManager, creating it on first use from the Activity held by
     * ContextRepository. The null check is repeated inside the lock so two callers cannot both
     * assign it. While no Activity exists the result stays null, and the next call tries again.
     */
    private synchronized AccountManager getAccountManager() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 986,
                new Class[0], AccountManager.class);
        if (patchResult.isSupported) {
            return (AccountManager) patchResult.result;
        }
        if (null == accountManager) {
            synchronized (lock) {
                Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
                if (accountManager == null && activity != null) {
                    accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
                }
            }
        }
        return accountManager;
    }

    /**
     * 从Account列表中获取指定的Account
     *
     * @param userName
     * @return Account or null
     */
    public Account findAccount(String userName) {
        Object[] objArr = {userName};
        PatchProxyResult patchResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 988,
                new Class[]{String.class}, Account.class);
        if (patchResult.isSupported) {
            return (Account) patchResult.result;
        }
        // Scans only accounts of accountType, and the first whose name equals userName exactly
        // wins. An unavailable AccountManager yields an empty array, so the result is then null.
        Account[] accounts = getAccounts();
        for (Account account : accounts) {
            if (TextUtils.equals(account.name, userName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * 添加Account到设置
     *
     * @param accountInfo
     */
    public void addAccount(final AccountInfo.Account accountInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountInfo}, this, changeQuickRedirect, false, 990,
                new Class[]{AccountInfo.Account.class}, void.class);
        if (patchResult.isSupported)return;
        // The whole lookup-then-write runs under lock; addAccounts calls this from the UI thread,
        // one entry at a time.
        synchronized (lock) {
            AccountManager accountManage = getAccountManager();
            if (null == accountManage) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "addAccount() failed,accountManage cannot be not null.");
                return;
            }
            if (null == accountInfo) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "addAccount() failed, account must cannot be not null.");
                return;
            }

            UserInfo userInfo = accountInfo.getUserInfo();
            if (null == userInfo) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "addAccount() failed, userInfo must cannot be not null.");
                return;
            }
            if (TextUtils.isEmpty(userInfo.getUserId())) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "addAccount() failed, userId must cannot be not null.");
                return;
            }

            // Existing accounts are matched by username alone. An entry with the same username but
            // a different user id therefore updates the stored account instead of adding a second
            // one.
            Account account = findAccount(accountInfo.getUsername());
            if (account == null) {
                // The username becomes the system account name, which findAccount and
                // removeAccount later match on.
                Account addAccount = new Account(accountInfo.getUsername(), accountType);
                Bundle userData = new Bundle();
                userData.putString("username", accountInfo.getUsername());
                userData.putString("password", accountInfo.getPassword());
                userData.putString("time", accountInfo.getTime());
                userData.putString("loginType", accountInfo.getLoginType() + "");
                userData.putString("source", CacheFactory.obtainRepository(AccountRepository.class).getAccountKey());
                userData.putString("userInfo", SerializeUtils.encodeObject(accountInfo.getUserInfo()));
                if (!TextUtils.isEmpty(accountInfo.getPhone())) {
                    userData.putString("phone", accountInfo.getPhone());
                }
                // Same token rule as updateAccount: only the currently cached user keeps its
                // tokens.
                String userId = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
                if (TextUtils.equals(accountInfo.getUserInfo().getUserId(),userId)){
                    userData.putString("refreshToken", CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken());
                    userData.putString("accessToken", CacheFactory.obtainRepository(LoginRepository.class).getAccessToken());
                }else {
                    userData.putString("refreshToken", "");
                    userData.putString("accessToken", "");
                }

                // Any exception from creating the account or scheduling sync is logged and
                // swallowed, so the caller gets no signal that the insert failed.
                try {
                    accountManage.addAccountExplicitly(addAccount, PWD_ACCOUNT_TYPE, userData);
                    ContentResolver.requestSync(addAccount, ACCOUNTS_PROVIDER_AUTHORITY, userData);
                    // The ContentResolver API takes the poll frequency in seconds, so 30 here
                    // means every 30 seconds; userData is also passed as the sync extras.
                    ContentResolver.addPeriodicSync(addAccount, ACCOUNTS_PROVIDER_AUTHORITY, userData, 30);
                } catch (Exception e) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "添加账户到设置失败：" + e.getMessage());
                }
            } else {
                updateAccount(accountInfo, account);
            }
        }
    }

    public void addAccounts(final AccountInfo accountInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountInfo}, this, changeQuickRedirect, false, 989,
                new Class[]{AccountInfo.class}, void.class);
        if (patchResult.isSupported)return;
        // Only schedules work: the lock is held just while posting to the UI thread. The posted
        // Runnable then calls addAccount per entry, so accounts are written after this method
        // returns. With no Activity, nothing is scheduled.
        synchronized (lock) {
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 994,
                                new Class[0], void.class);
                        if (patchResult.isSupported) return;
                        // accountInfo is checked here on the UI thread rather than before posting.
                        // A null batch or a null account set is logged and dropped.
                        if (null == accountInfo) {
                            Q1LogUtils.e(Q1Tag.Q1_LOGIN, TAG_PREFIX + "addAccount() failed, userInfo must cannot be not null.");
                            return;
                        }
                        Set<AccountInfo.Account> list = accountInfo.getAccountSet();
                        if (null == list) {
                            Q1LogUtils.w(Q1Tag.Q1_LOGIN,TAG_PREFIX + "addAccount() failed, userInfo must cannot be not null.");
                            return;
                        }
                        // Each entry goes through addAccount, which takes the lock itself. An
                        // entry rejected by addAccount's checks is logged there, and the loop
                        // continues with the next one.
                        for (AccountInfo.Account account : list) {
                            addAccount(account);
                        }
                    }
                });

            }else {
                Q1LogUtils.e(Q1Tag.Q1_LOGIN,TAG_PREFIX + "addAccount() failed, activity must cannot be not null.");
            }
        }

    }

    /**
     * 获取本地Account设置信息列表
     * @return Array<Account>
     */
    public Account[] getAccounts() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 987,
                new Class[0], Account[].class);
        if (patchResult.isSupported)return (Account[]) patchResult.result;

        AccountManager accountManage = getAccountManager();
        if (null == accountManage) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN,TAG_PREFIX + "getAccounts() failed,accountManage cannot be not null.");
            return new Account[]{};
        }
        // Only accounts of accountType are returned. The empty-array fallbacks let callers iterate
        // without null checks.
        Account[] accountsByType = accountManage.getAccountsByType(accountType);
        if (null == accountsByType) {
            return new Account[]{};
        }
        return accountsByType;
    }

    /**
     * 获取本地Account列表封装数据结构AccountInfo
     * @return AccountInfo
     */
    public AccountInfo getAccountInfo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992,
                new Class[0], AccountInfo.class);
        if (patchResult.isSupported)return (AccountInfo) patchResult.result;

        // An empty AccountInfo, never null, is returned when AccountManager is unavailable or no
        // account matches.
        AccountInfo accountInfo = new AccountInfo();
        AccountManager accountManage = getAccountManager();
        if (null == accountManage) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "getAccountInfo() failed,accountManage cannot be not null.");
            return accountInfo;
        }

        Account[] accounts = getAccounts();
        for (Account account : accounts) {
            String source = accountManage.getUserData(account, "source");
            String accountSourceType = CacheFactory.obtainRepository(AccountRepository.class).getAccountKey();
            String appId = CacheFactory.obtainRepository(GameConfigRepository.class).getAppId();
            // Example: with account key "k" and appId "7", accounts whose source is "k" or "k7"
            // are read back. If the key is empty, the suffixed form stays "" instead of becoming
            // the appId alone.
            String accountSourceTypeNew = "";
            if (!TextUtils.isEmpty(accountSourceType)) {
                accountSourceTypeNew = accountSourceType + appId;
            }
            // source 可以是不带 appId 或带 appId 后缀的账号标识
            boolean hasAccount = (TextUtils.equals(source, accountSourceType) || TextUtils.equals(source, accountSourceTypeNew));
            if (hasAccount) {
                AccountInfo.Account localAccount = new AccountInfo.Account();
                localAccount.setUsername(accountManage.getUserData(account, "username"));
                localAccount.setPassword(accountManage.getUserData(account, "password"));
                localAccount.setTime(accountManage.getUserData(account, "time"));
                localAccount.setPhone(accountManage.getUserData(account, "phone"));
                localAccount.setRefreshToken(accountManage.getUserData(account, "refreshToken"));
                localAccount.setAccessToken(accountManage.getUserData(account, "accessToken"));
                // loginType stays unset when the stored value is empty. A NumberFormatException
                // from ParseUtils.stringToInt sets it to -1.
                String loginType = accountManage.getUserData(account, "loginType");
                if (!TextUtils.isEmpty(loginType)) {
                    try {
                        localAccount.setLoginType(ParseUtils.stringToInt(loginType, 0));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        localAccount.setLoginType(-1);
                    }

                }

                // If the decoded object is not a UserInfo, the cast throws and an empty UserInfo
                // is stored instead. A null decode result passes the cast and is stored as null.
                Object userInfoObj = SerializeUtils.decodeObject(accountManage.getUserData(account, "userInfo"));
                UserInfo userinfo;
                try {
                    userinfo = (UserInfo) userInfoObj;
                } catch (Exception e) {
                    userinfo = new UserInfo();
                }
                localAccount.setUserInfo(userinfo);
                accountInfo.addAccount(localAccount);
            } else {
                // Accounts from another source are skipped and only logged.
                CommLogUtils.i(getTag(), "source = " + source + " , accountSourceType = " + accountSourceType);
            }
        }

        return accountInfo;
    }

    /**
     * 移除本地某条Account信息
     * @param account
     */
    public void removeAccount(AccountInfo.Account account) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 993,
                new Class[]{AccountInfo.Account.class}, void.class);
        if (patchResult.isSupported)return;
        if (null == account) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "removeAccount() failed, account must cannot be not null.");
            return;
        }
        if (TextUtils.isEmpty(account.getUsername())) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "removeAccount() failed, userName must cannot be not null.");
            return;
        }

        AccountManager accountManage = getAccountManager();
        if (accountManage == null) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, TAG_PREFIX + "removeAccount() failed,accountManage cannot be not null.");
            return;
        }

        // The Account is rebuilt from username and accountType without a lookup, so it only
        // matches an account created under the current type.
        Account myAccount = new Account(account.getUsername(), accountType);
        try {
            accountManage.removeAccountExplicitly(myAccount);
        } catch (Exception e) {
            // A removal refused by the platform is reported as "AccountDeleteError" to
            // ReportTarget.THINKING_SDK and logged; the exception does not reach the caller.
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                    .action("AccountDeleteError")
                    .ext("msg", e.getMessage())
                    .target(ReportTarget.THINKING_SDK)
                    .track();
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, e.getMessage() + " AccountManager删除账号异常， AccountType 是一致，而签名不一致会导致删除异常，请检查AccountType的配置;");
            e.printStackTrace();
        }
    }


    /**
     * Tag used by the CommLogUtils calls in updateAccount and getAccountInfo and by the removal
     * report.
     */
    @Override
    public Q1Tag getTag() {
        return Q1Tag.Q1_LOGIN;
    }
}
