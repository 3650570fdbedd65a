/*
 * Stand-in for the ZX device-id SDK (ZXManager), written from the calls this project makes. The ZX
 * id service is not part of this build: the ZXApi it makes never has an id, and every request
 * fails (the device counts as unsupported).
 */
package com.zx.sdk.api;

public final class ZXManager {

    private ZXManager() {
    }

    public static ZXApi newSDK(String appId) {
        return new ZXApi(appId);
    }
}
