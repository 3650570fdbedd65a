/*
 * Holds one row of the terms-of-service list: a title, an address for the web view, a page type
 * passed to that view, and an optional native type that routes the row to an in-app screen instead
 * of the address.
 */
package com.q1.sdk.pop.entity;

import robust.ChangeQuickRedirect;

public class AgreementEntity {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String title;
	private String url;
	private int pageType = 0;
	private NativeType nativeType;

	public NativeType getNativeType() {
		return nativeType;
	}

	public int getPageType() {
		return pageType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setNativeType(NativeType nativeType) {
		this.nativeType = nativeType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public enum NativeType {
		PERMISSION_DETAIL;

		public static ChangeQuickRedirect changeQuickRedirect;
	}
}
