package com.q1.sdk.core;

/**
 * One init module queued in StateManage; run once before privacy consent (false) and once after (true).
 */
public interface IState {

    void init(boolean hasAgreePrivacy);
}
