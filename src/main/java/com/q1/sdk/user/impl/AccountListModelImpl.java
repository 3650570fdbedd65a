/*
 * Empty implementation of the account list model contract that adds no members of its own.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.AccountListContract;

public class AccountListModelImpl implements AccountListContract.AccountListModel {
}
