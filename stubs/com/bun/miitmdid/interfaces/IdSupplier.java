/*
 * Stand-in for the MSA device-id SDK, versions 1.0.23 and later (interfaces.IdSupplier): the
 * device ids and whether the device supports them.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
