/*
 * The three ways a password flow can end, chosen per case by UpdatePwdDispatcher.
 */
package com.q1.sdk.user.ui.pwd.strategy;

public interface PwdFlowStrategy {


    void exitFlow();

    void cancelFlow();

    void completeFlow();
}
