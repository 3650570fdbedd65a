/*
 * Implements AccountManagerCallback<Boolean> around an AccountManagerRepository reference; run
 * leaves the returned future unread, so the callback completes without using the result.
 */
package com.q1.sdk.user.repository;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import robust.ChangeQuickRedirect;

public class AccountOperationCallback implements AccountManagerCallback<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AccountManagerRepository repository;

    public AccountOperationCallback(AccountManagerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> bundleAccountManagerFuture) {

    }
}
