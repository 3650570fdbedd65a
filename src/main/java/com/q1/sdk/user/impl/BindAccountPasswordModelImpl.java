package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.BindAccountPasswordContract;

/**
 * Adds no members of its own to BindAccountPasswordContract.BindAccountPasswordModel.
 */
public class BindAccountPasswordModelImpl implements BindAccountPasswordContract.BindAccountPasswordModel {
}
