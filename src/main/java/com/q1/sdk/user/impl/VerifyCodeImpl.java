package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ProtectContract;

/**
 * Adds no members of its own to ProtectContract.ProtectModel.
 */
public class VerifyCodeImpl implements ProtectContract.ProtectModel {
}
