package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.PermissionContract;

/**
 * Empty model: the permission contract has no abstract methods here.
 */
public class PermissionModelImpl implements PermissionContract.PermissionModel {

}
