/*
 * Stand-in for the Shanyan one-key login SDK (InitListener): the outcome of init.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
