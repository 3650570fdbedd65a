package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.QuickLoginContract;

/**
 * Adds no members of its own to QuickLoginContract.QuickLoginModel.
 */
public class QuickLoginModelImpl implements QuickLoginContract.QuickLoginModel {
}
