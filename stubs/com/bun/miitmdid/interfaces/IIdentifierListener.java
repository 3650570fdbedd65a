/*
 * Stand-in for the MSA device-id SDK, versions 1.0.23 and later (interfaces.IIdentifierListener):
 * told the device ids, through OnSupport (1.0.23 to 1.0.30) or onSupport (1.1.0 and later).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);

    void onSupport(IdSupplier supplier);
}
