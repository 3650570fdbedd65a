/*
 * Carries one permission's display name and description; the permissions list builds these and
 * hands one through fragment arguments to the detail screen.
 */
package com.q1.sdk.pop.entity;

import java.io.Serializable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Serializable so it can be put into a Bundle with putSerializable and read back with
 * getSerializable.
 */
public class PermissionDetailEntity implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String permissionName;
	private String permissionDes;

	public String getPermissionDes() {
		return permissionDes;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionDes(String permissionDes) {
		this.permissionDes = permissionDes;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	@Override
	public String toString() {
		// A supported proxy result replaces the method's own body.
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		} else {
			return "PermissionDetailEntity{permissionName='" + permissionName + '\'' + ", permissionDes=" + permissionDes + '}';
		}
	}
}
