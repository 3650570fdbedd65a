/*
 * Stand-in for AndroidAutoSize (UnitsManager): which units AutoSize adapts and the design size used
 * for the secondary unit (Subunits). The dp/sp switches are kept as set; this stand-in scales only
 * the secondary unit (the project turns dp and sp off).
 */
package me.jessyan.autosize.unit;

public class UnitsManager {

    private volatile boolean supportDP;
    private volatile boolean supportSP;
    private volatile Subunits supportSubunits = Subunits.NONE;
    private volatile float designWidth;
    private volatile float designHeight;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits subunits) {
        this.supportSubunits = subunits == null ? Subunits.NONE : subunits;
        return this;
    }

    public UnitsManager setDesignWidth(float designWidth) {
        this.designWidth = designWidth;
        return this;
    }

    public UnitsManager setDesignHeight(float designHeight) {
        this.designHeight = designHeight;
        return this;
    }

    public UnitsManager setDesignSize(float designWidth, float designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        return this;
    }

    public Subunits getSupportSubunits() {
        return supportSubunits;
    }

    public float getDesignWidth() {
        return designWidth;
    }

    public float getDesignHeight() {
        return designHeight;
    }
}
