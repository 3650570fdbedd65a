/*
 * Stand-in for the MSA device-id SDK, version 1.0.13 (com.bun.supplier.IdSupplier): the device
 * ids.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
