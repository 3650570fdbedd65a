package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.FindPwdContract;

/**
 * Empty model: the find-password contract has no abstract methods here.
 */
public class FindPwdModelImpl implements FindPwdContract.FindPwdModel {

}
