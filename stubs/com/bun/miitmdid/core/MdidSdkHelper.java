/*
 * Stand-in for the MSA device-id SDK (MdidSdkHelper), written from the calls this project makes.
 * MSA is not part of this build: this device counts as unsupported. The certificate is not taken,
 * and InitSdk answers at once through the listener with an unsupported supplier whose OAID, VAID
 * and AAID are empty.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {

    /** What InitSdk returns: ids are not supported on this device. */
    private static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    /** For listeners of MSA 1.0.23 and later: 1.0.23–1.0.30 ones take OnSupport, 1.1.0 and later ones onSupport; both are told. */
    public static int InitSdk(Context context, boolean isGetOAID, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        if (listener != null) {
            UnsupportedIds ids = new UnsupportedIds();
            listener.OnSupport(false, ids);
            listener.onSupport(ids);
        }
        return NOT_SUPPORTED;
    }

    /** For listeners of MSA 1.0.13. */
    public static int InitSdk(Context context, boolean isGetOAID, com.bun.supplier.IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new UnsupportedIds());
        }
        return NOT_SUPPORTED;
    }

    /** For listeners of MSA 1.0.10. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new UnsupportedIds());
        }
        return NOT_SUPPORTED;
    }

    /** The ids of a device that supports none. */
    private static final class UnsupportedIds implements com.bun.miitmdid.interfaces.IdSupplier,
            com.bun.supplier.IdSupplier, com.bun.miitmdid.supplier.IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public String getVAID() {
            return "";
        }

        @Override
        public String getAAID() {
            return "";
        }
    }
}
