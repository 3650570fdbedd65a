/*
 * Records one stream event with its name, creation time, optional extra map, and three values read
 * from ReportTraceRepository when the object is built. Apart from the extra map, every field is
 * final, so an instance is a snapshot taken at construction.
 */
package com.q1.sdk.common.entity;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ReportTraceRepository;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 日志事件状态
 */
public class EventStatusEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field initialisers run before either constructor body, so these three lookups capture the
     * repository's state at the moment of construction. A later change in the repository is not
     * reflected here.
     */
    private final String stream_id = CacheFactory
            .obtainRepository(ReportTraceRepository.class).getStreamId();
    private final long timestamp;
    private final String stream_parent = CacheFactory
            .obtainRepository(ReportTraceRepository.class).getCurLoginType();
    /**
     * getValue is called on the result of getCurEventFromType, so construction throws
     * NullPointerException if that returns null.
     */
    private final String stream_from = CacheFactory
            .obtainRepository(ReportTraceRepository.class).getCurEventFromType().getValue();
    private final String stream_event;
    /**
     * Stays null with the one-argument constructor until setStreamExt is called, and toString then
     * prints stream_ext=null.
     */
    private HashMap<String, Object> stream_ext;

    public EventStatusEntity(String streamEvent) {
        // Wall-clock milliseconds since the epoch, taken in the constructor after the field
        // initialisers have run.
        this.timestamp = System.currentTimeMillis();
        this.stream_event = streamEvent;
    }

    public EventStatusEntity(String streamEvent, HashMap<String, Object> streamExt) {
        this.timestamp = System.currentTimeMillis();
        this.stream_event = streamEvent;
        this.stream_ext = streamExt;
    }

    public String getStreamEvent() {
        return this.stream_event;
    }

    public void setStreamExt(HashMap<String, Object> streamExt) {
        this.stream_ext = streamExt;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0],
                String.class);
        return result.isSupported ? (String) result.result
                : "EventStatusEntity{stream_id='" + this.stream_id + '\'' + ", stream_event='" + this.stream_event
                + '\'' + ", stream_parent='" + this.stream_parent + '\'' + ", stream_ext=" + this.stream_ext
                + ", stream_from='" + this.stream_from + '\'' + ", timestamp=" + this.timestamp + '}';
    }
}
