package com.q1.sdk.common.utils.emulator.config;

import java.util.List;

/**
 * Global settings of the emulator scoring.
 */
public class CustomConfig {

    /**
     * Known phone brands; any other brand counts as a custom brand.
     */
    public List<String> brands;
    /**
     * Brands that make no tablets: a large screen with one of them is suspicious.
     */
    public List<String> brandsWithNoTab;
    /**
     * Brands only emulators report.
     */
    public List<String> brandsBlackList;
    /**
     * Screen diagonal in inches above which a device counts as a tablet.
     */
    public double physicsScreenSize;
    /**
     * A total score at or above this is an emulator.
     */
    public int scoreLine;
    /**
     * Use the config-driven item checker instead of the fixed EmulatorUtils check.
     */
    public boolean useNewFun;
}
