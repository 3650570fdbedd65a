/*
 * Keeps the accounts that have logged in, in a Q1HashSet of Account, and is Serializable so the
 * whole set can be stored and restored. addAccount and remove are synchronized, and both skip any
 * account rejected by isValidAccount. Set membership depends on Account.equals and hashCode, which
 * compare only the user id in its UserInfo. getAccountNames joins usernames in the set's iteration
 * order.
 */
package com.q1.sdk.user.entity;

import android.text.TextUtils;

import com.q1.common.base.Q1HashSet;
import com.q1.sdk.entity.UserInfo;

import java.io.Serializable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 账号相关信息
 */
public class AccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fixed serialVersionUID keeps data serialized earlier readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 6359462738358034294L;

    /**
     * 所有账号信息，已登录使用过的账号
     */
    private final Q1HashSet<Account> mAccounts;

    /**
     * Adds or refreshes one valid account. An invalid account (null, empty username or null
     * UserInfo) is ignored without error.
     */
    public synchronized void addAccount(Account account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 305,
                new Class[]{Account.class}, void.class).isSupported) {
            return;
        }
        if (!isValidAccount(account)) {
            return;
        }
        // Removing first drops a stored entry with the same user id, so the newly passed object
        // with its latest tokens and time replaces it rather than the old one being kept.
        mAccounts.remove(account);
        mAccounts.add(account);
    }

    public String getAccountNames() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 308,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Each username is followed by ";", so accounts "a" and "b" give "a;b;", and an empty set
        // gives "".
        StringBuilder sb = new StringBuilder();
        for (Account item : mAccounts) {
            sb.append(item.getUsername()).append(";");
        }
        return sb.toString();
    }

    /**
     * Returns the internal set object itself, not a copy, so changes made through it alter this
     * AccountInfo directly.
     */
    public Q1HashSet<Account> getAccountSet() {
        return mAccounts;
    }

    public AccountInfo() {
        mAccounts = new Q1HashSet<>();
    }


    /**
     * Removal matches by user id through Account.equals, so any Account object carrying the same
     * user id removes the stored one.
     */
    public synchronized void remove(Account userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 307,
                new Class[]{Account.class}, void.class).isSupported) {
            return;
        }
        if (!isValidAccount(userInfo)) {
            return;
        }
        mAccounts.remove(userInfo);
    }

    private boolean isValidAccount(Account account) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false,
                306, new Class[]{Account.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A valid account needs a non-null object, a non-empty username and non-null UserInfo. The
        // last of these is what equals and hashCode rely on.
        return account != null && !TextUtils.isEmpty(account.getUsername()) && account.getUserInfo() != null;
    }

    /**
     * 具体账号对象
     */
    public static class Account implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final long serialVersionUID = -665761973972663616L;

        /**
         * Serializable fields that hold one stored login. Only userInfo takes part in equality;
         * username is what getAccountNames prints.
         */
        private String username;
        private String password;
        private String accessToken;
        private String refreshToken;
        private String time;
        private int loginType;
        private UserInfo userInfo;
        private String phone;
        private String source;

        @Override
        public boolean equals(Object o) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                    309, new Class[]{Object.class}, boolean.class);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Account account = (Account) o;
            // An account without UserInfo equals nothing but itself, because the identity check
            // above already returned true for that case.
            if (userInfo == null) {
                return false;
            }
            // TextUtils.equals treats two null ids as equal, so two accounts whose UserInfo both
            // have null ids match.
            return TextUtils.equals(userInfo.getUserId(), account.getUserInfo().getUserId());
        }

        @Override
        public int hashCode() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 310,
                    new Class[0], int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
            // Follows equals: by user id, or by identity when there is no user info.
            if (userInfo == null) {
                return System.identityHashCode(this);
            }
            Object userId = userInfo.getUserId();
            return userId == null ? 0 : userId.hashCode();
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getSource() {
            return source;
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

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setSource(String source) {
            this.source = source;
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

        /**
         * Prints username, password, time, loginType and userInfo. accessToken, refreshToken,
         * phone and source are left out.
         */
        @Override
        public String toString() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311,
                    new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            return "Account{" +
                    "username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", time='" + time + '\'' +
                    ", loginType=" + loginType +
                    ", userInfo=" + userInfo +
                    '}';
        }
    }

}
