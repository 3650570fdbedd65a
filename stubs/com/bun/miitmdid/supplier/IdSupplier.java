/*
 * Stand-in for the MSA device-id SDK, version 1.0.10 (supplier.IdSupplier): the device ids.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
