package com.q1.sdk.entity;

import patch.ChangeToken;

/**
 * SdkConfig uses Glacier when no type is set.
 */
public enum SdkTypeEnum {
	Glacier,
	Channel,
	Vest;

	public static ChangeToken changeQuickRedirect;
}
