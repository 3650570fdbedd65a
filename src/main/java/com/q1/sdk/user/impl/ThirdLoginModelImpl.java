package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ThirdLoginContract;

/**
 * Empty model: the third-login contract has no abstract methods here.
 */
public class ThirdLoginModelImpl implements ThirdLoginContract.ThirdLoginModel {

}
