package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.PasswordContract;

/**
 * Empty model: the password contract has no abstract methods here.
 */
public class PasswordModelImpl implements PasswordContract.PasswordModel {

}
