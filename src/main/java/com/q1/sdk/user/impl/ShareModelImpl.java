package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ShareContract;

/**
 * Empty model: the share contract has no abstract methods here.
 */
public class ShareModelImpl implements ShareContract.ShareModel {

}
