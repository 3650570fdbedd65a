package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.ResetPwdCaptchaContract;

/**
 * Empty model: the reset-password captcha contract has no abstract methods here.
 */
public class ResetPwdCaptchaModelImpl implements ResetPwdCaptchaContract.ResetPwdCaptchaModel {

}
