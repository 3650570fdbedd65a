package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.OtherLoginContract;

/**
 * Adds no members of its own to OtherLoginContract.OtherLoginModel.
 */
public class OtherLoginModelImpl implements OtherLoginContract.OtherLoginModel {
}
