package com.q1.sdk;

import com.q1.sdk.callback.DefaultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's callback that writes down, in order, the config and privacy answers it hears
 * ("config true", "privacy false"); a test overrides the other calls it listens for.
 */
public class HeardCallback extends DefaultCallback {

    public final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void onGetConfigCallback(boolean result) {
        heard.add("config " + result);
    }

    @Override
    public void onAgreePriCallback(boolean result) {
        heard.add("privacy " + result);
    }

    /** Whether the config's answer has come, either way. */
    public boolean configAnswered() {
        return heard.contains("config true") || heard.contains("config false");
    }
}
