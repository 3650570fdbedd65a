/*
 * Keeps the SDK's locally saved list of logged-in accounts as one AccountInfo under a cache key
 * built from a base key, the init config's category id and, optionally, the app id. onStart must
 * run first. It fixes that key, watches the privacy state so base-key data is merged once, and
 * starts a background migration that folds legacy JSON and every cache entry whose key contains
 * the base key into the current list. Every write goes through addAccount or removeAccount, which
 * rewrite the whole AccountInfo under the current key and mirror the change into
 * AccountManagerRepository. Reads load that list, falling back to AccountManagerRepository data,
 * and return it newest first, then filtered, grouped or searched.
 */
package com.q1.sdk.user.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import com.q1.common.cache.CacheApi;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.user.cache.AccountCache;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

/**
 * 单个账号信息数据仓储，操作单账号信息
 */
public class AccountRepository extends AbsRepository {
	
	//------------------------ private static String start --------------------//
	
	private static final String ACCOUNT_LOG_PREFIX = "AccountRepository.";
	/**
	 * Common prefix of every cache key this repository writes, so related entries can be found by
	 * substring during migration.
	 */
	private static final String KEY_PREFIX = "AccountRepository_";
	
	/**
	 * 账号信息 key 的基础值，用于数据迁移
	 */
	private static final String KEY_ACCOUNT_INFO = KEY_PREFIX + "AccountInfo";
	
	/**
	 * 账号信息缓存
	 */
	private static String accountInfoKey = KEY_ACCOUNT_INFO;
	/**
	 * Static and shared by all instances. It holds the base key until updateAccountKey runs, and
	 * every read and write of the account list uses whatever value it has at that moment.
	 */
	private static String currentAccountKey = KEY_ACCOUNT_INFO;
	
	/**
	 * 账号信息最后记录值
	 */
	private static final String KEY_ACCOUNT_RECOMMEND = KEY_PREFIX + "AccountRecommend";
	
	/**
	 * Name of the ext config entry. Only the exact value "1" appends the app id to the current
	 * account key.
	 */
	private static final String GAME_ACCOUNT_LIST_CONFIG = "IsGameAccountList";
	
	/**
	 * 数据迁移开关
	 */
	private static final String migrateSwitchKey = accountInfoKey + "_MigrateSwitch";
	/**
	 * 数据迁移至共享目录的开关
	 */
	private static final String migrateShareAccountKey = accountInfoKey + "_MigrateShareAccount";
	/**
	 * 增加域名后的数据迁移开关
	 */
	private static final String migrateSwitchV2Key = migrateSwitchKey + "_V2";
	//------------------------ private static start --------------------//
	
	public static String getMigrateSwitchV2Key() {
		// These static getters let other classes reach the flag and base keys without an instance.
		return migrateSwitchV2Key;
	}
	
	public static String getAccountInfoKey() {
		// Returns the fixed base key, not the per-category key that getAccountKey returns.
		return accountInfoKey;
	}
	
	public static String getMigrateShareAccountKey() {
		return migrateShareAccountKey;
	}
	
	//------------------------ public static --------------------//
	
	private void updateAccountKey() {
		// The category id becomes part of the storage key, so each category keeps a separate
		// account list.
		String orientation = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCategoryId();
		
		String configValue = CacheFactory.obtainUseCase(ConfigUseCase.class).getExtConfig(GAME_ACCOUNT_LIST_CONFIG);
		if (!TextUtils.isEmpty(configValue) && configValue.equals("1")) {
			// The category id and app id are joined with no separator. For example, base key plus
			// category "2" and app id "100" gives "AccountRepository_AccountInfo_2100".
			currentAccountKey = accountInfoKey + "_" + orientation + Q1MetaUtils.appId();
		} else {
			currentAccountKey = accountInfoKey + "_" + orientation;
		}
	}
	
	/**
	 * The observer is registered forever and never removed. It acts only on a true value and does
	 * its work only until the shared-migration flag is set.
	 */
	private void registerPrivacyState() {
		LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class)
				.observeForever(new Observer<Boolean>() {
					@Override
					public void onChanged(Boolean result) {
						SDKLogUtils.i("[registerPrivacyState] onChanged() result = " + result);
						if (result) {
							// The shared-migration flag is written even when no base-key data
							// exists, so this merge happens at most once per stored flag.
							Boolean migrated = Q1CacheUtils.getSPreferencesData(migrateShareAccountKey, Boolean.class);
							if (migrated != null && migrated) {
								Q1LogUtils.d(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "registerPrivacyState() 已完成数据迁移");
								return;
							}
							// Reads the list stored under the plain base key and merges each of
							// its accounts through addAccount, where they are validated and
							// written under the current key.
							AccountInfo info = Q1CacheUtils.getSPreferencesData(accountInfoKey, AccountInfo.class);
							if (info != null) {
								addAccountInfo(info);
							}
							Q1CacheUtils.setSPreferencesData(migrateShareAccountKey, true);
						}
					}
				});
	}
	
	//------------------------ 继承公共接口方法 --------------------//
	
	@Override
	public void onStart() {
		// The key must be computed before anything reads or writes account data. That is why
		// updateAccountKey comes before the observer and the migration, which both end in
		// addAccount.
		updateAccountKey();
		registerPrivacyState();
		
		doMigrate();
	}
	
	@Override
	public void doPreRead() {
	}
	
	@Override
	public void init(Object o) {
		// Casts without a check, so anything other than an AccountInfo or null throws
		// ClassCastException.
		onAccountInfoLoaded((AccountInfo) o);
	}
	
	public void onAccountInfoLoaded(AccountInfo accountInfo) {
		// do nothing
	}
	
	//------------------------ 账号管理接口 --------------------//
	
	/**
	 * 初始化及域名改变时调用，将旧版账号数据迁移至当前账号 key
	 */
	@Override
	public void doMigrate() {
		// Runs on the IO thread pool, so the caller returns before migration finishes, and reads
		// made meanwhile may not yet see migrated accounts.
		ThreadPoolSchedulerDef.getInstance().getPoolService()
				.threadPool(ThreadPoolType.IO)
				.run(new Runnable() {
					@Override
					public void run() {
						// The V2 flag gates the whole migration. Once it is true, later calls
						// return at once until observeDomainChange resets it to false.
						Boolean isMigrated = Q1CacheUtils.getSPreferencesData(migrateSwitchV2Key, Boolean.class);
						if (isMigrated != null && isMigrated) {
							Q1LogUtils.d(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "onStart() 已完成数据迁移");
							return;
						}
						// Legacy data is a JSON string. It is parsed into an AccountInfo and
						// merged account by account, and addAccountInfo ignores a null result.
						String cacheString = AccountCache.getCachedAccountJson();
						if (!TextUtils.isEmpty(cacheString)) {
							AccountInfo info = GsonUtils.toBean(cacheString, AccountInfo.class);
							addAccountInfo(info);
						}
						
						// The flag is written once the legacy JSON step is done and before the key
						// scan below.
						Q1CacheUtils.setSPreferencesData(migrateSwitchV2Key, true);
						Q1LogUtils.d(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "onStart() 执行旧版数据迁移");
						
						// 合并所有以账号信息 key 开头的缓存数据
						Set<String> accountInfoList = CacheApi.getCache().getAllKeys();
						// With no key set there is nothing more to merge. The flag has already
						// been set, so a later call does not retry.
						if (accountInfoList == null) {
							return;
						}
						for (String key : accountInfoList) {
							// A substring test, not a prefix test. The current account key, older
							// per-category keys and the flag keys, which also contain the base
							// key, all pass.
							if (TextUtils.isEmpty(key) ||
									!key.contains(getAccountInfoKey())) {
								continue;
							}
							AccountInfo info = null;
							// A matched key can hold a non-AccountInfo value, such as the Boolean
							// migration flags. A ClassCastException is printed and that key is
							// skipped.
							try {
								info = Q1CacheUtils.getSPreferencesData(key, AccountInfo.class);
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
							if (info != null) {
								addAccountInfo(info);
							}
						}
					}
				});
	}
	
	//------------------------ 账号增查删改 --------------------//
	
	/**
	 * 批量添加账号信息中的账号
	 *
	 * @param accountInfo 账号信息
	 */
	private void addAccountInfo(AccountInfo accountInfo) {
		// A null AccountInfo or a null account set is logged and skipped, so one bad cache entry
		// does not stop the migration loop.
		if (accountInfo == null) {
			Q1LogUtils.w(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "addAccountInfo() failed, accountInfo is null.");
			return;
		}
		Set<AccountInfo.Account> accountSet = accountInfo.getAccountSet();
		if (accountSet == null) {
			Q1LogUtils.w(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "addAccountInfo() failed, accountSet is null.");
			return;
		}
		for (AccountInfo.Account account : accountSet) {
			// Each account goes through the synchronized addAccount, which reloads and rewrites
			// the stored list on every iteration.
			addAccount(account);
		}
	}
	
	/**
	 * 对传入的 AccountInfo.Account 进行一致性检查，同时，对检查不通过的进行数据校正
	 *
	 * @param account 可能存在非法数据的账号信息
	 *
	 * @return 合法的账号信息，数据异常返回null
	 */
	private AccountInfo.Account makeValidAccount(AccountInfo.Account account) {
		// loginType 4 is compared with the userInfo visitor flag. The account is accepted as it is
		// only when the two agree.
		boolean loginTypeVisitor = account.getLoginType() == 4;
		boolean userInfoVisitor = account.getUserInfo().isVisitor();
		
		if (loginTypeVisitor == userInfoVisitor) {
			// 当前只要loginType 和 userInfoVisitor 相等，则可以直接写入
			return account;
		} else {
			AccountInfo localAccountInfo = getLocalAccountInfo();
			// On a mismatch, the account is kept only if the stored set already contains it (by
			// AccountInfo.Account equality). The stored entry with the same username then gets the
			// new time and userInfo, and its own loginType is kept.
			if (localAccountInfo.getAccountSet().contains(account)) {
				// 账号在已有列表中，更新时间，userInfo等信息
				AccountInfo.Account usernameAccount = getAccountByUsername(account.getUsername());
				usernameAccount.setTime(account.getTime());
				usernameAccount.setUserInfo(account.getUserInfo());
				return usernameAccount;
			} else {
				// A mismatched account that is not stored yet is logged and rejected with null,
				// and addAccount then drops it.
				Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "makeValidAccount()，账号信息不合法，同时不符合预期，" +
						"请检查后再保存！");
				// 账号不在列表中
				return null;
			}
		}
	}
	
	/**
	 * 对数据添加时间的排序
	 *
	 * @param accountInfo 待排序的账号信息
	 *
	 * @return 排序后的账号列表
	 */
	private ArrayList<AccountInfo.Account> getSortedAccounts(AccountInfo accountInfo) {
		if (accountInfo != null) {
			// Copies the set into a new list, so sorting does not reorder the stored AccountInfo.
			ArrayList<AccountInfo.Account> list = new ArrayList<>(accountInfo.getAccountSet());
			if (list.size() > 0) {
				// 按时间降序，最新的账号在前
				Collections.sort(list, new Comparator<AccountInfo.Account>() {
					@Override
					public int compare(AccountInfo.Account open, AccountInfo.Account close) {
						// The arguments are reversed to sort in descending order. With times "t1"
						// < "t2", compare(t1Account, t2Account) is positive, so the t2 account
						// comes first.
						return close.getTime().compareTo(open.getTime());
					}
				});
			}
			return list;
		}
		// Returns null only for null input. getAllAccounts always passes a non-null AccountInfo.
		return null;
	}
	
	//------------------------ 账号信息存储 --------------------//
	
	/**
	 * 更新已缓存账号的用户信息
	 *
	 * @param userInfo 同步更新缓存的账号信息
	 */
	public void updateAccount(UserInfo userInfo) {
		// Only accounts that are already stored can be updated, matched by userId. An unknown
		// userId is logged and ignored rather than added.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "updateAccount() failed, userInfo must cannot be null.");
			return;
		}
		AccountInfo.Account account = getAccountByUserId(userInfo.getUserId());
		if (account == null) {
			Q1LogUtils.w(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "updateAccount() failed, this userInfo is not cache.");
			return;
		}
		// Refreshing the time moves this account to the front of every sorted read.
		account.setTime(StringUtil.timeStampDate(System.currentTimeMillis()));
		account.setUserInfo(userInfo);
		addAccount(account);
	}
	
	/**
	 * 添加一个账号
	 *
	 * @param account 待添加的账号数据
	 */
	public synchronized void addAccount(AccountInfo.Account account) {
		// A userId is required because lookups and replacements key on it. A missing userInfo or
		// an empty userId is rejected before validation.
		if (account == null || account.getUserInfo() == null || TextUtils.isEmpty(account.getUserInfo().getUserId())) {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "addAccount() failed, account is invalid. account = " +
					(account));
			return;
		}
		account = makeValidAccount(account);
		if (account == null) {
			return;
		}
		// The whole list is read, changed and written back inside this synchronized method, so
		// concurrent adds on the same instance do not overwrite each other.
		AccountInfo localAccountInfo = getLocalAccountInfo();
		localAccountInfo.addAccount(account);
		Q1CacheUtils.setSPreferencesData(currentAccountKey, localAccountInfo);
		
		// Mirrors the updated list into AccountManagerRepository so both stores stay in step after
		// every add.
		CacheFactory.obtainRepository(AccountManagerRepository.class).addAccounts(localAccountInfo);
	}
	
	/**
	 * 保存用户名与密码
	 *
	 * @param username  账号
	 * @param password  密码
	 * @param loginType 账号类型，对应登录类型
	 * @param userInfo  登录成功的用户信息
	 */
	public void saveAccount(@NonNull String username, String password, @NonNull int loginType, @NonNull UserInfo userInfo) {
		// Delegates with an empty phone, so no phone is encoded and an existing account keeps its
		// stored phone.
		saveAccount(username, password, "", loginType, userInfo);
	}
	
	/**
	 * 保存用户名与密码
	 *
	 * @param username  账号
	 * @param password  密码
	 * @param phone     手机号
	 * @param loginType 账号类型，对应登录类型
	 * @param userInfo  登录成功的用户信息
	 */
	public void saveAccount(@NonNull String username, String password, String phone, @NonNull int loginType, @NonNull UserInfo userInfo) {
		if (TextUtils.isEmpty(username)) {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "addAccount() save failed, username must cannot be null");
			return;
		}
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "addAccount() save failed, userId must cannot be null");
			return;
		}
		
		AccountInfo.Account existAccount = null;
		// Only loginType 1 reuses an existing entry with the same userId. Any other type always
		// builds a new Account, and AccountInfo.addAccount decides how it merges.
		if (loginType == 1) {
			// 已缓存同一 userId 的账号时复用该账号
			existAccount = getAccountByUserId(userInfo.getUserId());
			// A reused entry with no stored password is switched to loginType 1.
			if (existAccount != null && TextUtils.isEmpty(existAccount.getPassword())) {
				existAccount.setLoginType(loginType);
			}
			// 验证码登录不带密码，保留已存的密码
			if (existAccount != null && !TextUtils.isEmpty(password)) {
				existAccount.setUsername(username);
				existAccount.setPassword(password);
			}
		}
		
		if (existAccount == null) {
			existAccount = new AccountInfo.Account();
			existAccount.setUsername(username);
			existAccount.setPassword(password);
			existAccount.setLoginType(loginType);
		}
		// Time, phone and userInfo are set on both reused and new entries, so the saved account
		// becomes the newest.
		existAccount.setTime(TimeUtils.currentTime());
		if (!TextUtils.isEmpty(phone)) {
			// The phone is stored Base64-encoded. An empty phone leaves any previous value as it
			// is.
			existAccount.setPhone(Base64Util.encode(phone));
		}
		existAccount.setUserInfo(userInfo);
		
		addAccount(existAccount);
	}
	
	/**
	 * 保存登录成功的用户名
	 *
	 * @param username 待拓展
	 * @param password 待拓展
	 */
	public void saveAccountRecommend(String username, String password) {
		// Stored as a two-element array, [username, password], under a fixed key that does not
		// depend on the category.
		Q1CacheUtils.setSPreferencesData(KEY_ACCOUNT_RECOMMEND, new String[]{username, password});
	}
	
	/**
	 * 删除一个账号
	 *
	 * @param account 待删除的账号
	 */
	public synchronized void removeAccount(AccountInfo.Account account) {
		if (account != null) {
			AccountInfo accountInfo = getLocalAccountInfo();
			// Removal goes through AccountInfo.remove, and the changed list is rewritten under the
			// current key and then mirrored into AccountManagerRepository.
			accountInfo.remove(account);
			Q1CacheUtils.setSPreferencesData(currentAccountKey, accountInfo);
			
			CacheFactory.obtainRepository(AccountManagerRepository.class).removeAccount(account);
		}
	}
	
	//------------------------ 最近登录缓存接口 --------------------//
	
	/**
	 * 获取本地缓存的账号信息
	 *
	 * @return 当前账号 key 下的账号信息，没有数据时返回空的账号信息
	 */
	private AccountInfo getLocalAccountInfo() {
		// Returns what is stored under the current key, and reads made before onStart use the
		// plain base key.
		AccountInfo accountInfo = Q1CacheUtils.getSPreferencesData(currentAccountKey, AccountInfo.class);
		if (accountInfo != null) {
			return accountInfo;
		}
		// 没有存储的数据，取老版本数据
		AccountInfo info = CacheFactory.obtainRepository(AccountManagerRepository.class).getAccountInfo();
		if (info != null && info.getAccountSet().size() > 0) {
			Q1CacheUtils.setSPreferencesData(currentAccountKey, info);
			return info;
		}
		// The empty AccountInfo is not persisted, so callers always get a non-null object that
		// they may add to and save.
		return new AccountInfo();
	}
	
	/**
	 * 获取账号缓存列表
	 *
	 * @return 返回排序后的账号列表信息
	 */
	public ArrayList<AccountInfo.Account> getAllAccounts() {
		return getSortedAccounts(getLocalAccountInfo());
	}
	
	/**
	 * 按照类型，获取账号列表
	 *
	 * @param filterTypes 待过滤的类型列表
	 *
	 * @return 返回过滤后的账号列表信息
	 */
	public ArrayList<AccountInfo.Account> getAccountListByFilter(int... filterTypes) {
		// Null or empty filters return null rather than an empty list, so callers must check for
		// null.
		if (filterTypes == null || filterTypes.length <= 0) {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, ACCOUNT_LOG_PREFIX + "getAccountListByFilter()" +
					"过滤条件为空，请使用getAllAccountList()获取");
			return null;
		}
		ArrayList<AccountInfo.Account> filterAccountList = new ArrayList<>();
		ArrayList<AccountInfo.Account> allAccountList = getAllAccounts();
		for (AccountInfo.Account account : allAccountList) {
			for (int filterType : filterTypes) {
				if (filterType == account.getLoginType()) {
					filterAccountList.add(account);
					// The break adds each account at most once, even if several filter types
					// match. The result keeps the newest-first order.
					break;
				}
			}
		}
		return filterAccountList;
	}
	
	public String[] getAccountRecommend() {
		String[] recommend = Q1CacheUtils.getSPreferencesData(KEY_ACCOUNT_RECOMMEND, String[].class);
		if (recommend == null) {
			// With no saved value, a two-element array of nulls is returned instead of null.
			return new String[2];
		} else {
			return recommend;
		}
	}
	
	/**
	 * 获取账号的key用于区分不同的账号存储
	 *
	 * @return 账号数据的缓存 key
	 */
	public String getAccountKey() {
		// Holds the category-specific key only after updateAccountKey has run.
		return currentAccountKey;
	}
	
	/**
	 * 获取账号缓存中第一个账号数据
	 * 与排序置顶账号一致
	 *
	 * @return 账号缓存列表信息中的第一个账号数据
	 */
	public AccountInfo.Account getFirstAccount() {
		ArrayList<AccountInfo.Account> accountArrayList = getAllAccounts();
		// The list is newest first, so this is the most recently saved account, or null when the
		// list is empty.
		if (accountArrayList.size() > 0) {
			return accountArrayList.get(0);
		}
		return null;
	}
	
	/**
	 * 获取按登录类型筛选出的账号列表中的第一个账号
	 *
	 * @return 筛选后的第一个账号，没有时返回null
	 */
	public AccountInfo.Account getFirstAccountByType() {
		// Uses the subset with login types 2, 5 or 6, so the result is the newest account of those
		// types.
		ArrayList<AccountInfo.Account> accountsByTypes = getAccountsByLoginTypes();
		if (accountsByTypes != null && accountsByTypes.size() > 0) {
			return accountsByTypes.get(0);
		}
		return null;
	}
	
	/**
	 * 按照类型将账号分组
	 * 对应分组账号处理
	 */
	public HashMap<Integer, ArrayList<AccountInfo.Account>> getGroupAccounts() {
		ArrayList<AccountInfo.Account> allAccountList = getAllAccounts();
		// An empty account list gives null, not an empty map.
		if (allAccountList == null || allAccountList.size() == 0) {
			Q1LogUtils.w(Q1Tag.Q1_LOGIN, "getGroupAccounts-> allAccountList 为空");
			return null;
		}
		HashMap<Integer, ArrayList<AccountInfo.Account>> accountMap = new HashMap<>();
		ArrayList<AccountInfo.Account> rapeTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> phoneTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> emailTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> userTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> registerTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> wechatTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> qqTypeList = new ArrayList<>();
		ArrayList<AccountInfo.Account> weiboTypeList = new ArrayList<>();
		for (AccountInfo.Account account : allAccountList) {
			// Each of the eight listed login types gets its own list. Accounts of any other type
			// are left out of the result.
			switch (account.getLoginType()) {
				case 4:
					rapeTypeList.add(account);
					break;
				case 1:
					userTypeList.add(account);
					break;
				case 2:
					phoneTypeList.add(account);
					break;
				case 8:
					registerTypeList.add(account);
					break;
				case 3:
					emailTypeList.add(account);
					break;
				case 7:
					wechatTypeList.add(account);
					break;
				case 9:
					qqTypeList.add(account);
					break;
				case 10:
					weiboTypeList.add(account);
					break;
				default:
					break;
			}
		}
		// All eight keys are always present, and a type with no accounts maps to an empty list.
		// Each list keeps the newest-first order.
		accountMap.put(4, rapeTypeList);
		accountMap.put(1, userTypeList);
		accountMap.put(2, phoneTypeList);
		accountMap.put(8, registerTypeList);
		accountMap.put(3, emailTypeList);
		accountMap.put(7, wechatTypeList);
		accountMap.put(9, qqTypeList);
		accountMap.put(10, weiboTypeList);
		return accountMap;
	}
	
	public ArrayList<AccountInfo.Account> getAccountsByLoginTypes() {
		ArrayList<AccountInfo.Account> accountList = new ArrayList<>();
		ArrayList<AccountInfo.Account> allAccountList = getAllAccounts();
		for (AccountInfo.Account account : allAccountList) {
			if (account == null) {
				continue;
			}
			// Keeps only login types 2, 5 and 6, newest first. Null entries are skipped.
			if (account.getLoginType() == 2
					|| account.getLoginType() == 5
					|| account.getLoginType() == 6) {
				accountList.add(account);
			}
		}
		return accountList;
	}
	
	public AccountInfo.Account getAccountByUsername(String username) {
		if (!TextUtils.isEmpty(username)) {
			ArrayList<AccountInfo.Account> allAccountList = getAllAccounts();
			for (AccountInfo.Account account : allAccountList) {
				// Scans in newest-first order, so if two entries share a username, the most recent
				// one is returned.
				if (username.equals(account.getUsername())) {
					return account;
				}
			}
		}
		return null;
	}
	
	public AccountInfo.Account getAccountByUserId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			ArrayList<AccountInfo.Account> allAccountList = getAllAccounts();
			for (AccountInfo.Account account : allAccountList) {
				// Entries without userInfo are skipped. The first match in newest-first order is
				// returned, or null when none matches or userId is empty.
				if (account.getUserInfo() != null
						&& userId.equals(account.getUserInfo().getUserId())) {
					return account;
				}
			}
		}
		return null;
	}
	
	/**
	 * 域名改变时重新规划账号，则相当于需要重新迁移账号数据
	 */
	public void observeDomainChange() {
		LiveDataBus.get().with(BusForeverConstant.Config.updateDomain, String.class)
				.observeForever(new Observer<String>() {
					@Override
					public void onChanged(String result) {
						Q1LogUtils.i(Q1Tag.Q1_LOGIN, "域名改变，重新迁移账号数据");
						
						// The key is recomputed first, so the migration below merges into the list
						// for the new config.
						updateAccountKey();
						
						// Clearing the V2 flag lets doMigrate run its full pass again instead of
						// returning at once.
						Q1CacheUtils.setSPreferencesData(getMigrateSwitchV2Key(), false);
						doMigrate();
						
						// The observer removes itself, so only the first domain change after this
						// call triggers migration. Call this again to watch for another change.
						LiveDataBus.get().with(BusForeverConstant.Config.updateDomain, String.class)
								.removeObserver(this);
					}
				});
	}
}
