package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.BindCaptchaContract;

/**
 * Adds no members of its own to BindCaptchaContract.BindCaptchaModel.
 */
public class BindCaptchaModelImpl implements BindCaptchaContract.BindCaptchaModel {
}
