package com.q1.sdk.user.repository;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import patch.ChangeToken;

public class AccountOperationCallback implements AccountManagerCallback<Boolean> {
    public static ChangeToken changeToken;
    final AccountManagerRepository repository;

    public AccountOperationCallback(AccountManagerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> bundleAccountManagerFuture) {

    }
}
