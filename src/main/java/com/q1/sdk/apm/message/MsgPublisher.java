/*
 * Process-wide publish/subscribe hub: a single MsgPublisher, created through the holder class on
 * the first get(), keeps one MsgBus per Module, created on first request. Publishing calls every
 * registered observer synchronously on the caller's thread, in registration order.
 */
package com.q1.sdk.apm.message;

import com.q1.sdk.apm.bean.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPublisher {
    private Map<Module, MsgBus> mMsgObservers = new HashMap<>();

    private MsgPublisher() {

    }

    public static final MsgPublisher get() {
        return SingleHolder.mInstance;
    }

    public class MsgBus {
        private List<IMessageObserver> observerList = new ArrayList<>();

        private MsgBus() {

        }

        public void publishMsg(Message message) {
            // The loop re-reads the live list's size on each pass, so observers added during a
            // publish are also called in that same pass.
            for (int i = 0; i < observerList.size(); i++) {
                observerList.get(i).onReceiveMsg(message);
            }
        }

        public void registerObserver(IMessageObserver observer) {
            // There is no duplicate check: an observer registered twice is notified twice and
            // needs two unregister calls.
            observerList.add(observer);
        }

        public boolean unRegisterObserver(IMessageObserver observer) {
            return observerList.remove(observer);
        }
    }

    /**
     * Repeated calls for the same module return the same bus, so observers registered through one
     * accessor receive messages published through another.
     */
    public MsgBus with(Module module) {
        MsgBus msgBus;
        if (!mMsgObservers.containsKey(module)) {
            msgBus = new MsgBus();
            mMsgObservers.put(module, msgBus);
        } else {
            msgBus = mMsgObservers.get(module);
        }
        return msgBus;
    }

    public static MsgBus getOrdinaryMsgBus()  {
        return MsgPublisher.get().with(Module.ORDINARY);
    }

    public MsgBus crashMsgBus() {
        MsgBus msgBus = with(Module.CRASH);
        return msgBus;
    }

    public MsgBus anrMsgBus() {
        MsgBus msgBus = with(Module.ANR);
        return msgBus;
    }

    public MsgBus blockMsgBus() {
        MsgBus msgBus = with(Module.BLOCK);
        return msgBus;
    }

    public MsgBus reportMsgBus() {
        MsgBus msgBus = with(Module.REPORT);
        return msgBus;
    }

    public enum Module {
        CRASH,
        ANR,
        BLOCK,
        REPORT,
        ORDINARY,

    }

    public static class SingleHolder {
        static MsgPublisher mInstance = new MsgPublisher();

        private SingleHolder() {

        }
    }
}
