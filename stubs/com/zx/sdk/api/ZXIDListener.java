/*
 * Stand-in for the ZX device-id SDK (ZXIDListener): the outcome of ZXApi.getZXID.
 */
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int code, String message);
}
