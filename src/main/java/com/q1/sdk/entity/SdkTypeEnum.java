/*
 * Three SDK kinds chosen through SdkConfig.Builder.sdkType, with Glacier as SdkConfig's default.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public enum SdkTypeEnum {
	Glacier,
	Channel,
	Vest;

	public static ChangeQuickRedirect changeQuickRedirect;
}
