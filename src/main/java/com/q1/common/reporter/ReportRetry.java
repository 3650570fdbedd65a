/*
 * Persists failed report posts as a JSON list in the app's files directory and resends them on one
 * daemon thread. addEvent appends an event, saves the list and arms a single delayed run. retryAll
 * posts a snapshot of the list outside the lock, then under the lock removes the finished events,
 * saves and re-arms if any remain. events() loads the list from the file on first use, and every
 * access to the list and to the scheduled flag happens under this object's monitor.
 */
package com.q1.common.reporter;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.HttpResult;
import com.q1.common.net.okhttp.OkHttpEngine;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.GsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps report posts that failed (JSON body and URL) in a file and posts them again a minute
 * later, until they are taken (2xx with code 0) or have failed MAX_ATTEMPTS times.
 */
public class ReportRetry {

    private static final String TAG = Q1Tag.Q1_REPORT.name();
    private static final String FILE_NAME = "q1_report_retry.json";
    private static final long RETRY_DELAY_SECONDS = 60;
    /**
     * An event whose post has failed this many times is dropped with a warning.
     */
    private static final int MAX_ATTEMPTS = 10;
    /**
     * Once the list holds this many events, each new event evicts the oldest.
     */
    private static final int MAX_EVENTS = 500;

    /**
     * A daemon thread, so pending retries never keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "q1-report-retry");
        thread.setDaemon(true);
        return thread;
    });
    private final OkHttpEngine engine = new OkHttpEngine();
    private List<RetryEvent> events;
    /**
     * True while a retryAll run is queued; it keeps addEvent from stacking several runs.
     */
    private boolean scheduled;

    private ReportRetry() {
    }

    private static final class Holder {
        private static final ReportRetry INSTANCE = new ReportRetry();
    }

    public static ReportRetry getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addEvent(String url, Map<String, Object> params) {
        List<RetryEvent> list = events();
        // For example, with 500 stored events, index 0 is removed before the new one is added, so
        // the list stays at 500.
        if (list.size() >= MAX_EVENTS) {
            list.remove(0);
        }
        list.add(new RetryEvent(url, params));
        save();
        schedule();
    }

    private void schedule() {
        // Calling events() here can load the file on first use, and events() then calls schedule()
        // itself; this flag stops a second run from being queued.
        if (!scheduled && !events().isEmpty()) {
            scheduled = true;
            executor.schedule(this::retryAll, RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void retryAll() {
        List<RetryEvent> pending;
        synchronized (this) {
            scheduled = false;
            // A copy is taken so the posts, which do network I/O, run without holding the lock
            // while addEvent keeps appending.
            pending = new ArrayList<>(events());
        }
        List<RetryEvent> done = new ArrayList<>();
        for (RetryEvent event : pending) {
            if (post(event)) {
                done.add(event);
            } else if (++event.attempts >= MAX_ATTEMPTS) {
                Log.w(TAG, "report retry gave up on " + event.url);
                done.add(event);
            }
        }
        synchronized (this) {
            // RetryEvent has no equals, so removal is by identity: only the snapshot's finished
            // objects go, and events added during the run stay.
            events().removeAll(done);
            save();
            schedule();
        }
    }

    private boolean post(RetryEvent event) {
        try {
            HttpResult result = engine.sendJson("POST", event.url, event.params, null);
            if (!result.isSuccessful()) {
                return false;
            }
            // Success needs a 2xx status and a JSON body whose code is 0 or absent; a non-JSON
            // body throws and counts as a failure.
            return new JSONObject(result.getBody()).optInt("code", 0) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private List<RetryEvent> events() {
        if (events == null) {
            events = load();
            if (!events.isEmpty()) {
                schedule();
            }
        }
        return events;
    }

    private File file() {
        Context context = Q1ContextWrapper.getContext();
        // Without a context there is no file, so load starts empty and save does nothing; the
        // events then live only in memory.
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private List<RetryEvent> load() {
        File file = file();
        if (file == null || !file.isFile()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<RetryEvent> list = GsonUtils.getGson().fromJson(reader, new TypeToken<List<RetryEvent>>() {
            }.getType());
            // The result is copied into an ArrayList so it can be changed; an empty or unreadable
            // file gives an empty list.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void save() {
        File file = file();
        if (file != null) {
            FileIOUtils.writeString(file, GsonUtils.toJson(events));
        }
    }

    private static final class RetryEvent {
        String url;
        Map<String, Object> params;
        int attempts;

        RetryEvent(String url, Map<String, Object> params) {
            this.url = url;
            this.params = params;
        }
    }
}
