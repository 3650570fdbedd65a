package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ChangeContract;

/**
 * Adds no members of its own to ChangeContract.ChangeModel.
 */
public class ResetPasswordImpl implements ChangeContract.ChangeModel {
}
