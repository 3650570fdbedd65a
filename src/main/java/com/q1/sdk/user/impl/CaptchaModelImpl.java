package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.CaptchaContract;

/**
 * Empty model: the captcha contract has no abstract methods here.
 */
public class CaptchaModelImpl implements CaptchaContract.CaptchaModel {

}
