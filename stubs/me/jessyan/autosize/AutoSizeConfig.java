/*
 * Stand-in for AndroidAutoSize (AutoSizeConfig): the settings AutoSize adapts each Activity with, and
 * the listener it tells before and after.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();
    private volatile onAdaptListener onAdaptListener;
    private volatile boolean customFragment;
    private volatile boolean log;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    /** Kept for callers; this stand-in adapts Activities only, so Fragments share their Activity's values. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    boolean isLog() {
        return log;
    }
}
