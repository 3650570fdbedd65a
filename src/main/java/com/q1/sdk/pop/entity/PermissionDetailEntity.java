package com.q1.sdk.pop.entity;

import java.io.Serializable;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

/**
 * Serializable because it is passed to PermissionsDetailFragment in a Bundle under the key
 * "PermissionDetailEntity". Name and description come from string resources.
 */
public class PermissionDetailEntity implements Serializable {
	public static ChangeToken changeQuickRedirect;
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
		// A patch that handles this call supplies the string, and the text below is not built.
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], String.class);
		if (patchResult.supported) {
			return (String) patchResult.result;
		} else {
			return "PermissionDetailEntity{permissionName='" + permissionName + '\'' + ", permissionDes=" + permissionDes + '}';
		}
	}
}
