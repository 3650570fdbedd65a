/*
 * Empty implementation of the retrieve step model contract that adds no members of its own.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.RetrieveStepContract;

public class RetrieveStepModelImpl implements RetrieveStepContract.RetrieveStepModel {
}
