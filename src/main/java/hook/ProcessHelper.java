package hook;

import com.q1.sdk.plugin.base.IActivityCallback;

import java.util.ArrayList;
import java.util.List;

/** Keeps the core module's activity callbacks attached when their process starts. */
public class ProcessHelper {
    private static final List<IActivityCallback> CALLBACKS = new ArrayList<>();

    public static synchronized void attach(IActivityCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }
}
