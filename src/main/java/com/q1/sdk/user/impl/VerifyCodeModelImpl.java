/*
 * Verify-code model that declares no members of its own.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.VerifyCodeContract;

public class VerifyCodeModelImpl implements VerifyCodeContract.VerifyCodeModel {

}
