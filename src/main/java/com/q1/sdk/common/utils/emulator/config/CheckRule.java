package com.q1.sdk.common.utils.emulator.config;

/**
 * How a check's value earns its score: a rule code (41 boolean match, 21-24 string match, 11-15
 * numeric comparison) and the target the value is compared with.
 */
public class CheckRule {

    public int rule;
    public Object target;

    public CheckRule(int rule, Object target) {
        this.rule = rule;
        this.target = target;
    }
}
