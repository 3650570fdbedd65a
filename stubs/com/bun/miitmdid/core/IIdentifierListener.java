/*
 * Stand-in for the MSA device-id SDK, version 1.0.10 (core.IIdentifierListener): told the device
 * ids.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
