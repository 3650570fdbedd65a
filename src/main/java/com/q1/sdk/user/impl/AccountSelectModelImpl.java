/*
 * Account-select model that declares no members of its own.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.AccountSelectContract;

public class AccountSelectModelImpl implements AccountSelectContract.AccountSelectModel {

}
