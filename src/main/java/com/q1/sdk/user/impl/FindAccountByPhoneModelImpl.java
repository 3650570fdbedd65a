package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.FindAccountByPhoneContract;

/**
 * Adds no members of its own to FindAccountByPhoneContract.FindAccountByPhoneModel.
 */
public class FindAccountByPhoneModelImpl implements FindAccountByPhoneContract.FindAccountByPhoneModel {
}
