/*
 * Stand-in for the Shanyan one-key login SDK (GetPhoneInfoListener): the outcome of the number
 * pre-fetch.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
