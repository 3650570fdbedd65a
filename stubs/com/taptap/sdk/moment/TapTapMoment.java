/*
 * Stand-in for the TapTap SDK (TapTapMoment), written from the calls this project makes. TapTap is
 * not part of this build: the moments page is never opened, and no moment callback comes.
 */
package com.taptap.sdk.moment;

import android.util.Log;

import com.taptap.sdk.moment.model.PublishMetaData;

public final class TapTapMoment {

    /** Told of moment page events; this stand-in opens no page, so it is never called. */
    public interface TapTapMomentCallback {
        void onCallback(int resultCode, String uri);
    }

    private static volatile TapTapMomentCallback callback;

    private TapTapMoment() {
    }

    public static void setCallback(TapTapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    public static void open() {
        notAvailable("open");
    }

    public static void openScene(String sceneId) {
        notAvailable("openScene " + sceneId);
    }

    public static void publish(PublishMetaData data) {
        notAvailable("publish");
    }

    public static void fetchNotification() {
        notAvailable("fetchNotification");
    }

    public static void close() {
    }

    public static void closeWithTitle(String title, String content) {
    }

    private static void notAvailable(String call) {
        Log.i("TapTapMoment", "TapTap moments are not available in this build: " + call);
    }
}
