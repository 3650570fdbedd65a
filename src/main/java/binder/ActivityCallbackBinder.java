package binder;

import com.q1.sdk.plugin.base.IActivityCallback;

import java.util.ArrayList;
import java.util.List;

/** Keeps the user module's activity callbacks bound when they are created. */
public class ActivityCallbackBinder {
    private static final List<IActivityCallback> CALLBACKS = new ArrayList<>();

    public static synchronized void bind(IActivityCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }
}
