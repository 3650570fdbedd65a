package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.NicknameContract;

/**
 * Empty model: the nickname contract has no abstract methods here.
 */
public class NicknameModelImpl implements NicknameContract.NicknameModel {

}
