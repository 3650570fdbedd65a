package com.q1.sdk.common.receiver;

/**
 * A module's (user, pay) receiver of the common events; ReceiverManager calls onInit once when it
 * is registered, and the receiver subscribes to what it handles there.
 */
public interface IModuleReceiver {

    void onInit();
}
