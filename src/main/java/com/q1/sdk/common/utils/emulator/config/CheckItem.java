package com.q1.sdk.common.utils.emulator.config;

/**
 * One emulator check: which probe to run (type), the value it measured, and the rule and score
 * that value is judged by.
 */
public class CheckItem {

    public String itemName;
    /**
     * Probe code, see EmulatorItemChecker.execute.
     */
    public Integer type;
    public int score;
    /**
     * What the probe measured; set by EmulatorItemChecker.
     */
    public Object value;
    public CheckRule checkRule;

    public CheckItem(String itemName, int type) {
        this.itemName = itemName;
        this.type = type;
    }
}
