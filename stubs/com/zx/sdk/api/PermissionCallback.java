/*
 * Stand-in for the ZX device-id SDK (PermissionCallback): told when the user allows the ZX id.
 */
package com.zx.sdk.api;

public interface PermissionCallback {
    void onAuthorized();
}
