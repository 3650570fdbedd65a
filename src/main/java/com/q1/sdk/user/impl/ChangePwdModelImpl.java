package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ChangePwdContract;

/**
 * Adds no members of its own to ChangePwdContract.ChangePwdModel.
 */
public class ChangePwdModelImpl implements ChangePwdContract.ChangePwdModel {}
