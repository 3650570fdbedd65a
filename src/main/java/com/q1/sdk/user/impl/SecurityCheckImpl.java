package com.q1.sdk.user.impl;

import com.q1.sdk.user.contract.JumpLinkContract;

/**
 * Adds no members of its own to JumpLinkContract.JumpLinkModel.
 */
public class SecurityCheckImpl implements JumpLinkContract.JumpLinkModel {}
