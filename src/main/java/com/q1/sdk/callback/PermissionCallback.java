package com.q1.sdk.callback;

/**
 * Result of a runtime permission request for one permission.
 */
public interface PermissionCallback {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);
}
