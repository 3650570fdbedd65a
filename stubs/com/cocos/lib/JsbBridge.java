// Stand-in for the Cocos engine (com.cocos.lib, a host program not rebuilt here): the script side of
// the JS <-> Java bridge. There is no script engine: a host (runner or test) hands a script message
// in with sendToNative, and every message Java sends back to the script is recorded for it to read.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static final List<String[]> sentToScript = new ArrayList<>();

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    /** Java -> script: recorded as {name, payload}. */
    public static void sendToScript(String arg0, String arg1) {
        synchronized (sentToScript) {
            sentToScript.add(new String[]{arg0, arg1});
        }
    }

    /** Script -> Java: what the engine does when a script calls the bridge. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    /** The messages sent to the script so far, oldest first. */
    public static List<String[]> getSentToScript() {
        synchronized (sentToScript) {
            return new ArrayList<>(sentToScript);
        }
    }
}
