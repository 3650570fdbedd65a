package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.AccountLoginRegisterContract;

/**
 * Adds no members of its own to AccountLoginRegisterContract.AccountLoginRegisterModel.
 */
public class AccountLoginRegisterModelImpl implements AccountLoginRegisterContract.AccountLoginRegisterModel {
}
