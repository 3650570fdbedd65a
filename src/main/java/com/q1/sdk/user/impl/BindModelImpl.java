/*
 * Empty implementation of the bind model contract that adds no members of its own.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.BindContract;

public class BindModelImpl implements BindContract.BindModel {
}
