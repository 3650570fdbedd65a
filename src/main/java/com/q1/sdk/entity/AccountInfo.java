/*
 * Keeps a serializable set of saved login accounts and defines the Account record stored in it.
 * addAccount drops stored entries that share the new account's username when the new one carries a
 * password, and remove deletes a matching entry. getAccountSet hands out the live set itself.
 * Membership in the HashSet rests on Account.hashCode, which comes from the username, and on
 * Account.equals, which comes from the user id inside userInfo, so both values should be set
 * before an Account goes in.
 */
package com.q1.sdk.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 账号记录
 *
 */
@Deprecated
public class AccountInfo implements Serializable {

    /**
     * Each non-trivial method first passes its arguments to PatchProxy with this token. When
     * the result is marked handled, that result is used and the method body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed so that instances serialized earlier can still be read back after compatible changes
     * to the class; changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 6359462738358034294L;

    /**
     * Final and never replaced, so the set handed out by getAccountSet stays the one this instance
     * serializes.
     */
    private final Set<Account> mAccounts = new HashSet<>();

    public void addAccount(Account account) {
        Object[] args = new Object[]{account};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 2944, new Class[]{Account.class}, Void.TYPE).isSupported) {
            return;
        }
        // 如果已存在同名账号且新账号带有密码，则删除旧账号
        Iterator<Account> iterator = mAccounts.iterator();
        // Removal goes through the iterator because removing from the set inside a for-each loop
        // would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            Account stored = iterator.next();
            // Example: a stored "a" with no password and a new "a" with password "x" gives a
            // dropped stored entry and an added new one. If the new password is null or empty,
            // nothing is dropped, and if the new account equals a stored entry the add below
            // leaves the stored one in place. A null username on a stored entry throws
            // NullPointerException here.
            if (stored.getUsername().equals(account.getUsername()) && !TextUtils.isEmpty(account.getPassword())) {
                iterator.remove();
            }
        }
        // 添加进账号列表
        mAccounts.add(account);
    }

    /**
     * Returns the live set, not a copy, so adding or removing through it changes this AccountInfo.
     */
    public Set<Account> getAccountSet() {
        return mAccounts;
    }

    public void remove(Account account) {
        Object[] args = new Object[]{account};
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 2945, new Class[]{Account.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lookup hashes by username and then matches by user id, so an account whose username
        // changed after insertion may not be found.
        if (mAccounts.contains(account)) {
            mAccounts.remove(account);
        }
    }

    /**
     * One saved login: username, password, time string, login type and its UserInfo. Fields are
     * package-private and written through the setters, and nothing here checks them.
     */
    public static class Account implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final long serialVersionUID = -665761973972663616L;

        String username;

        String password;

        String time;

        int loginType;

        UserInfo userInfo;

        public int getLoginType() {
            return loginType;
        }

        public String getPassword() {
            return password;
        }

        public String getTime() {
            return time;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getUsername() {
            return username;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2948, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            // Prints all five fields in declaration order; null strings appear as null inside the
            // quotes, and userInfo prints through its own toString.
            return "Account{" +
                    "username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", time='" + time + '\'' +
                    ", loginType=" + loginType +
                    ", userInfo=" + userInfo +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            Object[] args = new Object[]{obj};
            PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2946, new Class[]{Object.class}, Boolean.TYPE);
            if (patchResult.isSupported) {
                return ((Boolean) patchResult.result).booleanValue();
            }
            if (obj == this) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            } else {
                Account account = (Account) obj;
                // Without userInfo on either side, only the identical instance (checked above)
                // counts as equal.
                UserInfo info = this.userInfo;
                // Two distinct instances with the same user id are equal even if username or
                // password differ; TextUtils.equals treats two null ids as equal.
                if (info == null || account.getUserInfo() == null) {
                    return false;
                } else {
                    return TextUtils.equals(info.getUserId(), account.getUserInfo().getUserId());
                }
            }
        }

        @Override
        public int hashCode() {
            Object[] args = new Object[0];
            PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2947, new Class[0], Integer.TYPE);
            if (patchResult.isSupported) {
                return ((Integer) patchResult.result).intValue();
            }
            // Hashes the username alone, so a null username throws NullPointerException. Accounts
            // with the same username share a bucket, where equals then decides by user id.
            return username.hashCode();
        }
    }

}
