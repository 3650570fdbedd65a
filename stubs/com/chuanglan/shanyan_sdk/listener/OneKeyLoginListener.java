/*
 * Stand-in for the Shanyan one-key login SDK (OneKeyLoginListener): the outcome of a one-key sign-
 * in on the auth page.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
