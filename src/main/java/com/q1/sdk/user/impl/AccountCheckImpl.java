package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.LoginTypeContract;

/**
 * Adds no members of its own to LoginTypeContract.LoginTypeModel.
 */
public class AccountCheckImpl implements LoginTypeContract.LoginTypeModel {
}
