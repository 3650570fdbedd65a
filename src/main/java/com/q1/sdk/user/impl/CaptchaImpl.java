package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ForgetContract;

/**
 * Adds no members of its own to ForgetContract.ForgetModel.
 */
public class CaptchaImpl implements ForgetContract.ForgetModel {
}
