package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.SwitchContract;

/**
 * Adds no members of its own to SwitchContract.SwitchModel.
 */
public class RealNameImpl implements SwitchContract.SwitchModel {
}
