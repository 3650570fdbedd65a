/*
 * Stand-in for the Shanyan one-key login SDK (ActionListener): the clicks on the auth page (never
 * shown here).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String result);
}
