/*
 * Holds the outcome of one module's initialisation. The event name, status flag, message and
 * privacy-agreement flag are all fixed at construction. Only the cost string can change later,
 * through setStream_cost.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitModuleEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String stream_event;
    private final boolean stream_status;
    private final String stream_message;
    private final boolean agree_privacy;
    /**
     * The only mutable field, and it is null until setStream_cost is called.
     */
    private String stream_cost;

    public InitModuleEntity(String streamEvent, boolean streamStatus, String streamMessage, boolean agreePrivacy) {
        this.stream_event = streamEvent;
        this.stream_status = streamStatus;
        this.stream_message = streamMessage;
        this.agree_privacy = agreePrivacy;
    }

    public String getStreamEvent() {
        return this.stream_event;
    }

    public String getStreamMessage() {
        return this.stream_message;
    }

    public String getStream_cost() {
        return this.stream_cost;
    }

    public boolean isAgreePrivacy() {
        return this.agree_privacy;
    }

    public boolean isStreamStatus() {
        return this.stream_status;
    }

    public void setStream_cost(String streamCost) {
        this.stream_cost = streamCost;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0],
                String.class);
        // agree_privacy is wrapped in quotes even though it is a boolean, for example
        // agree_privacy='true'. stream_cost is printed without quotes and shows as null if it was
        // never set.
        return result.isSupported ? (String) result.result
                : "InitModuleEntity{stream_event='" + this.stream_event + '\'' + ", stream_status=" + this.stream_status
                + ", stream_message='" + this.stream_message + '\'' + ", agree_privacy='" + this.agree_privacy + '\''
                + ", stream_cost=" + this.stream_cost + '}';
    }
}
