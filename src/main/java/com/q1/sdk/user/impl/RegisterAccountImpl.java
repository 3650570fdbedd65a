package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.LogoutContract;

/**
 * Adds no members of its own to LogoutContract.LogoutModel.
 */
public class RegisterAccountImpl implements LogoutContract.LogoutModel{
}
