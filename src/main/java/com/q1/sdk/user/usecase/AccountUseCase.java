/*
 * Groups account operations around the AccountRepository cache. requestRecommendAccount fetches a
 * random account, stores its account and password in the repository and passes it on;
 * hasCachedAccount, fillRandomAccount and getLoginType read that stored pair back, so the stored
 * recommendation is the state these methods share. checkUserNameExist and retrieveAccountByMobile
 * validate input and network, call UserApi, and turn its replies into caller callbacks.
 * getAccountList merges the stored account groups allowed by the current login configuration,
 * drops repeated user ids and sorts the rest newest first.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.AccountCallback;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.StateRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Account-related use cases: recommended random accounts, username checks, retrieval by phone, and
 * the locally stored account list. Every method and callback first asks PatchProxy, and when
 * it reports handled, its result replaces the body below.
 */
public class AccountUseCase implements IUseCase {

    /**
     * Passed to every PatchProxy call in this class. Each anonymous callback declares its own
     * static field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Code given to onFailure by requestRecommendAccount when the API reports success but the
     * entity is null. This separates an empty reply from a request failure, which is passed
     * through with the server's own code.
     */
    public static final int ERROR_DATA_EMPTY = -100;

    private final static String logTag = AccountUseCase.class.getSimpleName() + ".";

    /**
     * Tag attached to the Q1Logger reports sent from the recommend and name-check callbacks.
     */
    private Q1Tag getLoginTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2408, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Static route to the private getLoginTag, used by the anonymous callbacks as
     * getTag(AccountUseCase.this).
     */
    public static Q1Tag getTag(AccountUseCase useCase) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { useCase }, null, changeQuickRedirect, true, 2417, new Class[] { AccountUseCase.class }, Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        return useCase.getLoginTag();
    }

    /**
     * 根据输入是否为推荐的随机账密区分登录类型
     *
     * @param userName
     * @param password
     * @return
     */
    public int getLoginType(String userName, String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { userName, password }, this, changeQuickRedirect, false, 2406, new Class[] { String.class, String.class }, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The stored recommendation comes back as a two-slot array, with the account at index 0
        // and the password at index 1, in the order saved by requestRecommendAccount.
        String[] record      = CacheFactory.obtainRepository(AccountRepository.class).getAccountRecommend();
        String SP_REG_ACCOUNT = record[0];
        String SP_REG_PASS    = record[1];
        // The input counts as edited when either field differs from the stored pair. equals is
        // called on the inputs, so a null userName or password throws NullPointerException.
        boolean isEditText = (!userName.equals(SP_REG_ACCOUNT)) || (!password.equals(SP_REG_PASS));
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "edit text  " + (isEditText ? "普通" : "随机"));
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "edit text:" + userName + ",SP_REG_ACCOUNT:" + SP_REG_ACCOUNT);
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "edit text:******,SP_REG_PASS:******");
        // Type 5 is the default. It becomes 6 only when random-password filling is enabled and
        // both fields match the stored pair exactly. Example: with stored (u1, p1), input (u1, p1)
        // and filling on gives 6; input (u1, p2), or filling off, gives 5.
        int loginType = 5;
        boolean needFillRandomPassword = CacheFactory.obtainUseCase(ConfigUseCase.class).needFillRandomPassword();
        if (needFillRandomPassword && !isEditText) {
            // 使用recommend接口返回的account登录
            loginType = 6;
            // Choosing type 6 also sets the third-party-login flag in LoginRepository, so this
            // method has a side effect. Nothing here clears that flag when 5 is returned.
            CacheFactory.obtainRepository(LoginRepository.class).setThirdPartyLogin(true);
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "edit text needFillRandomPassword:" + needFillRandomPassword +
                ",edit:" + isEditText + ",loginType:" + loginType);
        return loginType;
    }

    /**
     * 请求随机账号，推荐账号，调用这个请求
     */
    public void requestRecommendAccount(final InnerCallback<RegAccountsEntity> callback) {
        if (PatchProxy.proxy(new Object[] { callback }, this, changeQuickRedirect, false, 2411, new Class[] { InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        // Without network the method returns and the callback is never called, so callers get no
        // answer in that case.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        UserApi.getInstance().getAccountRecommend(new InnerCallback<RegAccountsEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onRecommendSuccess(RegAccountsEntity recommend, String message) {
                if (PatchProxy.proxy(new Object[] { recommend, message }, this, changeQuickRedirect, false, 2424, new Class[] { RegAccountsEntity.class, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                // The success event is reported before the null check, so it is logged even for
                // replies that carry no data.
                Q1Logger.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC, null, getTag(AccountUseCase.this));
                if (recommend == null) {
                    callback.onFailure(ERROR_DATA_EMPTY, "请求推荐账号data为空");
                    return;
                }
                // The pair is saved before calling back, so hasCachedAccount and getLoginType
                // already see it when the caller's onSuccess runs.
                CacheFactory.obtainRepository(AccountRepository.class).saveAccountRecommend(recommend.getAccount(), recommend.getPassword());
                callback.onSuccess(recommend, message);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[] { new Integer(code), message }, this, changeQuickRedirect, false, 2425, new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                Q1Logger.report(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED, null, getTag(AccountUseCase.this));
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(RegAccountsEntity data, String message) {
                if (PatchProxy.proxy(new Object[] { data, message }, this, changeQuickRedirect, false, 2426, new Class[] { Object.class, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                // The typed onSuccess only forwards to onRecommendSuccess, which does the
                // handling.
                onRecommendSuccess(data, message);
            }
        });
    }

    /**
     * 填充随机账号密码，优先使用缓存
     *
     * @param accountCallback
     */
    public void fillRandomAccount(final AccountCallback accountCallback) {
        if (PatchProxy.proxy(new Object[] { accountCallback }, this, changeQuickRedirect, false, 2410, new Class[] { AccountCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        // When the configuration does not allow random accounts, nothing is called on
        // accountCallback, not even onEmpty.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needFillRandomPassword()) {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "未开启随机账密");
            return;
        }
        // Once the feature is on, onEmpty fires first, before either the cached or the remote
        // result is delivered.
        accountCallback.onEmpty();

        // 优先取缓存
        if (CacheFactory.obtainUseCase(AccountUseCase.class).hasCachedAccount()) {
            // The cache path answers synchronously through onAccountsLoaded, rebuilding an entity
            // from the stored pair. Only the account slot was checked, so the password may be
            // empty.
            String[] recommends = CacheFactory.obtainRepository(AccountRepository.class).getAccountRecommend();
            String account = recommends[0];
            String password = recommends[1];
            RegAccountsEntity entity = new RegAccountsEntity();
            entity.setAccount(account);
            entity.setPassword(password);
            accountCallback.onAccountsLoaded(entity);
        } else {
            // 请求远程
            CacheFactory.obtainUseCase(AccountUseCase.class).requestRecommendAccount(new InnerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int code, String message) {
                    if (PatchProxy.proxy(new Object[] { new Integer(code), message }, this, changeQuickRedirect, false, 2422, new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed request leads to onRefresh. Without network,
                    // requestRecommendAccount returns early, and neither onRefresh nor
                    // onAccountSelected is called.
                    accountCallback.onRefresh();
                }

                public void onRecommendSuccess(RegAccountsEntity recommend, String message) {
                    if (PatchProxy.proxy(new Object[] { recommend, message }, this, changeQuickRedirect, false, 2421, new Class[] { RegAccountsEntity.class, String.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    // A remote result is delivered through onAccountSelected, while a cached one
                    // uses onAccountsLoaded. requestRecommendAccount stores the pair before this
                    // runs, so the next call takes the cache path.
                    accountCallback.onAccountSelected(recommend);
                }

                @Override
                public void onSuccess(Object data, String message) {
                    if (PatchProxy.proxy(new Object[] { data, message }, this, changeQuickRedirect, false, 2423, new Class[] { Object.class, String.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    // This raw InnerCallback receives Object, so the data is cast to
                    // RegAccountsEntity before forwarding.
                    onRecommendSuccess((RegAccountsEntity) data, message);
                }
            });
        }

    }

    /**
     * 检查用户名是否存在
     *
     * @param accountName 账户名
     * @param callback
     */
    public void checkUserNameExist(String accountName, final InnerCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[] { accountName, callback }, this, changeQuickRedirect, false, 2407, new Class[] { String.class, InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        // 校验accountName
        if (TextUtils.isEmpty(accountName)) {
            // An empty name only logs an error and the callback is not called. The same holds when
            // the network check below fails.
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "AccountUseCase.checkUserNameExist() userName is empty");
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        // Only the AES-encrypted name is sent to the server.
        UserApi.getInstance().checkAccountExist(AESHelper.encrypt(accountName), new InnerCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCheckSuccess(Boolean isUserNameExist, String message) {
                if (PatchProxy.proxy(new Object[] { isUserNameExist, message }, this, changeQuickRedirect, false, 2418, new Class[] { Boolean.class, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                // Success is reported with a properties map built from the message and code 0, and
                // failure with the real code. Each report is sent before the caller is told.
                Q1Logger.report(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, ReportUtils.getPropertiesMap(message, 0), AccountUseCase.getTag(AccountUseCase.this));
                callback.onSuccess(isUserNameExist, message);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[] { new Integer(code), message }, this, changeQuickRedirect, false, 2419, new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                Q1Logger.report(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, ReportUtils.getPropertiesMap(message, code), AccountUseCase.getTag(AccountUseCase.this));
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(Boolean data, String message) {
                if (PatchProxy.proxy(new Object[] { data, message }, this, changeQuickRedirect, false, 2420, new Class[] { Object.class, String.class }, Void.TYPE).isSupported) {
                    return;
                }
                onCheckSuccess(data, message);
            }
        });
    }

    /**
     * 校验手机号和验证码后，查询该手机号下的账号列表，
     * 并把手机号、验证码、账号、用户id和账号列表组装成跳转参数回调。
     *
     * @param phone
     * @param captcha
     * @param account
     * @param userId
     * @param callback
     */
    public void retrieveAccountByMobile(final String phone, final String captcha,
                                        final String account, final String userId,
                                        final InnerCallback<JumpBuilder> callback) {
        if (PatchProxy.proxy(new Object[] { phone, captcha, account, userId, callback }, this, changeQuickRedirect, false, 2412, new Class[] { String.class, String.class, String.class, String.class, InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }

        ToastCode.CodeModule module = ToastCode.CodeModule.LOGIN;
        // Phone, captcha and network are checked in that order, and each failure returns without
        // calling the callback. Note that CaptchaUseCase.validatePhone is given the captcha here.
        if (!CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(phone, module)) {
            return;
        }
        if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(captcha, module)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            return;
        }
        // The phone is sent encrypted while the captcha is sent as typed. The constant 7 is passed
        // to the API unchanged.
        UserApi.getInstance().retrieveAccountByCaptchaList(AESHelper.encrypt(phone),
                captcha, 7, new InnerCallback<List<RetrieveAccountEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAccountListLoaded(List<RetrieveAccountEntity> response, String message) {
                        if (PatchProxy.proxy(new Object[] { response, message }, this, changeQuickRedirect, false, 2427, new Class[] { List.class, String.class }, Void.TYPE).isSupported) {
                            return;
                        }
                        // The result bundles the caller's inputs as given, including the
                        // unencrypted phone, plus the returned list. The list is stored as
                        // received, even when null or empty.
                        JumpBuilder jumpBuilder = new JumpBuilder();
                        jumpBuilder.setMobile(phone);
                        jumpBuilder.setCaptcha(captcha);
                        jumpBuilder.setAccount(account);
                        jumpBuilder.setUserId(userId);
                        jumpBuilder.setAccountList(response);
                        if (callback != null) {
                            callback.onSuccess(jumpBuilder, message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (PatchProxy.proxy(new Object[] { new Integer(code), message }, this, changeQuickRedirect, false, 2428, new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<RetrieveAccountEntity> data, String message) {
                        if (PatchProxy.proxy(new Object[] { data, message }, this, changeQuickRedirect, false, 2429, new Class[] { Object.class, String.class }, Void.TYPE).isSupported) {
                            return;
                        }
                        onAccountListLoaded(data, message);
                    }
                });
    }

    /**
     * 是否有随机缓存
     * 判断上次随机账号是否为空。
     *
     * @return
     */
    public boolean hasCachedAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2409, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String[] recommends = CacheFactory.obtainRepository(AccountRepository.class).getAccountRecommend();
        String account = recommends[0];
        // Only the account slot decides. An account with an empty password still counts as cached,
        // while a null or empty account does not.
        return !TextUtils.isEmpty(account);
    }

    private void addAccounts(List<AccountInfo.Account> accounts,//主要传入集合，该方法把集合数据放入这
                                                                                    ArrayList<AccountInfo.Account> accountsTemp) {
        if (PatchProxy.proxy(new Object[] { accounts, accountsTemp }, this, changeQuickRedirect, false, 2414, new Class[] { List.class, ArrayList.class }, Void.TYPE).isSupported) {
            return;
        }
        // A missing group (null) adds nothing. The accounts list itself must be non-null.
        if (accountsTemp != null ) {
            accounts.addAll(accountsTemp);
        }
    }

    /**
     * Mutates and returns the same list. A later entry whose user id equals that of any earlier
     * entry is removed, so the first occurrence is kept. For example, ids [A,B,A,B] become [A,B].
     * Entries with a null UserInfo are never removed.
     */
    private static ArrayList<AccountInfo.Account> removeDuplicateAccounts(ArrayList<AccountInfo.Account> accounts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { accounts }, null, changeQuickRedirect, true, 2415, new Class[] { ArrayList.class }, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        HashSet<Object> seenUserIds = new HashSet<>();
        Iterator<AccountInfo.Account> iterator = accounts.iterator();
        // Removal goes through the iterator, so the list can shrink during the loop without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            AccountInfo.Account current = iterator.next();
            UserInfo currentUserInfo = current.getUserInfo();

            if (currentUserInfo != null) {
                // HashSet.add returns false for an id already seen, including a second null id, so
                // that entry is dropped.
                if (!seenUserIds.add(currentUserInfo.getUserId())) {
                    iterator.remove();
                }
            }
        }
        return accounts;
    }

    private static ArrayList<AccountInfo.Account> sortAccountsByTime(ArrayList<AccountInfo.Account> mAccounts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { mAccounts }, null, changeQuickRedirect, true, 2416, new Class[] { ArrayList.class }, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Sorts a copy and leaves the argument untouched. A null argument yields a new empty list
        // rather than null.
        ArrayList<AccountInfo.Account> accounts = new ArrayList<>();
        if ( mAccounts != null ) {
            accounts.addAll(mAccounts);
            if ( accounts.size() > 0 ) {
                // Collections.sort is stable, so accounts with equal times keep their post-merge,
                // post-dedup order. Example: times 5, 9, 7 come out as 9, 7, 5.
                Collections.sort(accounts, new Comparator() {

                    public int compareByTime (AccountInfo.Account object1, AccountInfo.Account object2) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[] { object1, object2 }, this, changeQuickRedirect, false, 2430, new Class[] { AccountInfo.Account.class, AccountInfo.Account.class }, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        // Comparing object2 to object1 reverses the natural order, which puts the
                        // newest first. A null time on object2 throws NullPointerException.
                        return object2.getTime().compareTo(object1.getTime());//降序
                    }

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(Object object1, Object object2) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[] { object1, object2 }, this, changeQuickRedirect, false, 2431, new Class[] { Object.class, Object.class }, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        // The raw Comparator receives Object, so both items are cast to
                        // AccountInfo.Account before delegating.
                        return this.compareByTime((AccountInfo.Account) object1, (AccountInfo.Account) object2);
                    }
                });
            }
        }
        return accounts;
    }
    /**
     * 获取账户列表
     * 1 有序无重复集合。
     * 2 数据以最后登录时间从新到旧排列。
     *
     * @return
     */
    public ArrayList<AccountInfo.Account> getAccountList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2413, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<AccountInfo.Account> mAccounts = new ArrayList<>();
        // Stored accounts are grouped by an integer key. A null or empty map skips merging, and
        // the result is an empty list.
        HashMap<Integer, ArrayList<AccountInfo.Account>> groupAccounts = CacheFactory.obtainRepository(AccountRepository.class).getGroupAccounts();
        if (groupAccounts != null && groupAccounts.size() > 0) {
            // Groups are appended in a fixed order, each only when its config check passes: key 4
            // under isVisitorLogin, then 2, then 3 when StateRepository is ready, then 1, 8, 7, 9
            // and 10. The order matters: deduplication keeps the first entry for a user id, so the
            // earlier group wins, and stable sorting keeps this order among equal times.
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isVisitorLogin()) {
            addAccounts(mAccounts, groupAccounts.get(4));
            }
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
            addAccounts(mAccounts, groupAccounts.get(2));
            }
            if (CacheFactory.obtainRepository(StateRepository.class).isReady()) {
                addAccounts(mAccounts, groupAccounts.get(3));
            }

            //此账号展示类型是否是登录方式1
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic1()) {
                addAccounts(mAccounts, groupAccounts.get(1));
            }
            //此账号展示类型是否是登录方式5
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic5()) {
                addAccounts(mAccounts, groupAccounts.get(8));
            }
            //此账号展示类型是否是登录方式4
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic4()) {
                addAccounts(mAccounts, groupAccounts.get(7));
            }
            //此账号展示类型是否是登录方式6
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic6()) {
                addAccounts(mAccounts, groupAccounts.get(9));
            }
            //此账号展示类型是否是登录方式8
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic8()) {
                addAccounts(mAccounts, groupAccounts.get(10));
            }
        }
        //移除重复元素
        mAccounts = removeDuplicateAccounts(mAccounts);

        // The deduplicated list is copied before sorting, so the caller receives a new list rather
        // than the one built above.
        return sortAccountsByTime(mAccounts);
    }

}
