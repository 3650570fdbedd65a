/*
 * Stand-in for the MSA device-id SDK, version 1.0.13 (com.bun.supplier.IIdentifierListener): told
 * the device ids.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
