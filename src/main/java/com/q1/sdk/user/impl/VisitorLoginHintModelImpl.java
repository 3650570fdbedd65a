package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.VisitorLoginHintContract;

/**
 * Adds no members of its own to VisitorLoginHintContract.VisitorLoginHintModel.
 */
public class VisitorLoginHintModelImpl implements VisitorLoginHintContract.VisitorLoginHintModel{
}
