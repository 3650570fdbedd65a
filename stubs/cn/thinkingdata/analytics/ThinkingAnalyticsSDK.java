/*
 * Stand-in for the ThinkingData (ThinkingAnalytics) Android SDK, written from the calls this project
 * makes. It records track and user events with their properties (preset, super and dynamic super
 * properties), the distinct id, the account id and a clock calibrated to the server, and posts each
 * one as JSON {"appid", "debug", "data"} to <serverUrl>/sync_json on a background thread. Events whose
 * send fails are kept (up to MAX_PENDING) and sent again with the next flush.
 */
package cn.thinkingdata.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each record call builds the event JSON under the instance lock, calls the dynamic tracker
 * outside it, appends to the in-memory pending list (dropping the oldest beyond MAX_PENDING) and
 * queues flush on the single daemon sender thread; flush removes an event only after send
 * succeeds, so a failure leaves it first in line for the next flush. Identity, super properties
 * and the install mark are kept in SharedPreferences only when the config has a context; the crash
 * handler records and flushes on the crashing thread before passing the throwable on.
 */
public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_CRASH
    }

    /** Asked for properties on every track call; they override the super properties. */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final int MAX_PENDING = 500;
    private static final int TIMEOUT_MS = 15000;
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ThinkingData-sender");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile boolean trackLog;
    /** Server time minus elapsed realtime, once calibrateTime has been called. */
    private static volatile Long timeOffset;

    private final TDConfig config;
    private final SharedPreferences prefs;
    private final JSONObject superProperties;
    private final List<JSONObject> pending = new ArrayList<>();
    /** Held while sending, so the crash handler and the sender thread never send an event twice. */
    private final Object sendLock = new Object();
    private final Set<AutoTrackEventType> autoTrack = EnumSet.noneOf(AutoTrackEventType.class);
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String deviceId;
    private String distinctId;
    private String accountId;
    private int startedActivities;
    private long foregroundSince;

    protected ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        Context context = config.context;
        prefs = context == null ? null : context.getSharedPreferences("thinkingdata_" + config.appId, Context.MODE_PRIVATE);
        deviceId = read("device_id");
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            write("device_id", deviceId);
        }
        distinctId = read("distinct_id");
        accountId = read("account_id");
        JSONObject saved;
        try {
            String json = read("super_properties");
            saved = json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            saved = new JSONObject();
        }
        superProperties = saved;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK sdk = INSTANCES.get(config.appId);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(config.appId, sdk);
            }
            return sdk;
        }
    }

    /** Sets the current time of the server; event times are taken from it from now on. */
    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - SystemClock.elapsedRealtime();
    }

    /** Logs every event that is tracked. */
    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    private static long now() {
        Long offset = timeOffset;
        return offset == null ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + offset;
    }

    /* ---------------------------------- identity ---------------------------------- */

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized String getDistinctId() {
        return distinctId == null ? deviceId : distinctId;
    }

    public synchronized void identify(String identity) {
        if (identity == null || identity.isEmpty()) {
            return;
        }
        distinctId = identity;
        write("distinct_id", identity);
    }

    public synchronized void login(String loginId) {
        if (loginId == null || loginId.isEmpty()) {
            return;
        }
        accountId = loginId;
        write("account_id", loginId);
    }

    public synchronized void logout() {
        accountId = null;
        write("account_id", null);
    }

    /* ------------------------------ super properties ------------------------------ */

    /** Adds the given properties to the super properties; a key already there is replaced. */
    public synchronized void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            merge(superProperties, properties);
        } catch (JSONException e) {
            Log.w(TAG, "setSuperProperties: " + e.getMessage());
        }
        write("super_properties", superProperties.toString());
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
        write("super_properties", superProperties.toString());
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        write("super_properties", null);
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    public TDPresetProperties getPresetProperties() {
        Context context = config.context;
        String bundleId = context == null ? "" : context.getPackageName();
        String appVersion = "";
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(bundleId, 0);
                appVersion = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                appVersion = "";
            }
        }
        double zoneOffset = TimeZone.getDefault().getOffset(now()) / 3600000.0;
        return new TDPresetProperties(bundleId, appVersion, "Android", Build.VERSION.RELEASE, Build.MODEL,
                Build.MANUFACTURER, deviceId, zoneOffset);
    }

    /* ----------------------------------- events ----------------------------------- */

    public void track(String eventName) {
        track(eventName, null, null);
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, null);
    }

    /** Tracks an event at the given time (the calibrated current time when it is null). */
    public void track(String eventName, JSONObject properties, Date time) {
        record("track", eventName, properties, time, null);
    }

    public void track(ThinkingAnalyticsEvent event) {
        if (event == null) {
            Log.w(TAG, "track: the event is null");
            return;
        }
        record("track", event.eventName, event.properties, null, event);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties, null, null);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties, null, null);
    }

    public void user_add(String property, Number value) {
        try {
            record("user_add", null, new JSONObject().put(property, value), null, null);
        } catch (JSONException e) {
            Log.w(TAG, "user_add " + property + ": " + e.getMessage());
        }
    }

    /**
     * Builds one event and queues it. Track events carry the preset, super and dynamic super
     * properties under their own ones (later ones win); user events carry only their own.
     */
    private void record(String type, String eventName, JSONObject properties, Date time, ThinkingAnalyticsEvent event) {
        if ("track".equals(type) && (eventName == null || eventName.isEmpty())) {
            Log.w(TAG, "track: the event name is empty");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject allProperties = new JSONObject();
            DynamicSuperPropertiesTracker tracker;
            synchronized (this) {
                data.put("#type", type);
                data.put("#time", formatTime(time == null ? now() : time.getTime()));
                data.put("#distinct_id", getDistinctId());
                if (accountId != null) {
                    data.put("#account_id", accountId);
                }
                data.put("#uuid", UUID.randomUUID().toString());
                if ("track".equals(type)) {
                    data.put("#event_name", eventName);
                    merge(allProperties, getPresetProperties().toEventProperties());
                    merge(allProperties, superProperties);
                }
                tracker = dynamicTracker;
            }
            if ("track".equals(type) && tracker != null) {
                merge(allProperties, tracker.getDynamicSuperProperties());
            }
            merge(allProperties, properties);
            data.put("properties", allProperties);
            if (event != null) {
                event.putEventFields(data, this);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot record " + type + " " + eventName + ": " + e);
            return;
        }
        if (trackLog || config.mode == TDConfig.ModeEnum.DEBUG) {
            Log.i(TAG, "[" + config.appId + "] " + data);
        }
        synchronized (pending) {
            pending.add(data);
            if (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
        }
        SENDER.execute(this::flush);
    }

    /** Sends the queued events in order; stops at the first one that fails and keeps it and the rest. */
    private void flush() {
        String serverUrl = config.serverUrl;
        if (serverUrl == null || serverUrl.isEmpty()) {
            Log.w(TAG, "[" + config.appId + "] no server URL, events are kept");
            return;
        }
        synchronized (sendLock) {
            while (true) {
                JSONObject data;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        return;
                    }
                    data = pending.get(0);
                }
                if (!send(serverUrl, data)) {
                    return;
                }
                synchronized (pending) {
                    pending.remove(data);
                }
            }
        }
    }

    private boolean send(String serverUrl, JSONObject data) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appid", config.appId);
            body.put("debug", config.mode == TDConfig.ModeEnum.DEBUG ? "1" : "0");
            body.put("data", data);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            String url = serverUrl.endsWith("/") ? serverUrl + "sync_json" : serverUrl + "/sync_json";
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "[" + config.appId + "] send failed, HTTP " + status);
                return false;
            }
            String answer = readAll(connection.getInputStream());
            int code = answer.isEmpty() ? 0 : new JSONObject(answer).optInt("code", 0);
            if (code != 0) {
                // The receiver refused this event: resending it would not help.
                Log.w(TAG, "[" + config.appId + "] event refused: " + answer);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "[" + config.appId + "] send failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /* --------------------------------- auto track --------------------------------- */

    /**
     * APP_INSTALL tracks ta_app_install once per install; APP_START and APP_END track ta_app_start and
     * ta_app_end (with #duration in seconds) when the app comes to and leaves the foreground;
     * APP_CRASH tracks ta_app_crash with the stack trace and sends it before the process dies.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        if (eventTypes == null) {
            return;
        }
        boolean lifecycle;
        boolean crash;
        synchronized (this) {
            boolean hadLifecycle = autoTrack.contains(AutoTrackEventType.APP_START) || autoTrack.contains(AutoTrackEventType.APP_END);
            crash = eventTypes.contains(AutoTrackEventType.APP_CRASH) && !autoTrack.contains(AutoTrackEventType.APP_CRASH);
            autoTrack.addAll(eventTypes);
            lifecycle = !hadLifecycle && (autoTrack.contains(AutoTrackEventType.APP_START) || autoTrack.contains(AutoTrackEventType.APP_END));
        }
        if (eventTypes.contains(AutoTrackEventType.APP_INSTALL) && read("installed") == null) {
            write("installed", "1");
            track("ta_app_install");
        }
        if (lifecycle && config.context instanceof Application) {
            ((Application) config.context).registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        }
        if (crash) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                try {
                    StringWriter trace = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(trace));
                    record("track", "ta_app_crash", new JSONObject().put("#app_crashed_reason", trace.toString()), null, null);
                    flush();
                } catch (Exception ignored) {
                    // the crash goes on to the previous handler all the same
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
    }

    private final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            boolean trackStart;
            synchronized (ThinkingAnalyticsSDK.this) {
                boolean toForeground = startedActivities++ == 0;
                if (toForeground) {
                    foregroundSince = SystemClock.elapsedRealtime();
                }
                trackStart = toForeground && autoTrack.contains(AutoTrackEventType.APP_START);
            }
            if (trackStart) {
                track("ta_app_start");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            long duration = -1;
            synchronized (ThinkingAnalyticsSDK.this) {
                if (startedActivities > 0 && --startedActivities == 0 && autoTrack.contains(AutoTrackEventType.APP_END)) {
                    duration = SystemClock.elapsedRealtime() - foregroundSince;
                }
            }
            if (duration >= 0) {
                try {
                    track("ta_app_end", new JSONObject().put("#duration", duration / 1000.0));
                } catch (JSONException e) {
                    track("ta_app_end");
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /* ----------------------------------- helpers ---------------------------------- */

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    private static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(millis));
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        }
    }

    private String read(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private void write(String key, String value) {
        if (prefs == null) {
            return;
        }
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }
}
