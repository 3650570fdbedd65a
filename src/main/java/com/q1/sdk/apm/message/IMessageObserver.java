package com.q1.sdk.apm.message;

import com.q1.sdk.apm.bean.Message;

/** Receives the messages published on a bus it is registered with. */
public interface IMessageObserver {
    void onReceiveMsg(Message message);
}
