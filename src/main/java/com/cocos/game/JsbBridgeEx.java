/*
 * Connects Cocos script events to Java handlers through one static name-to-handler map. start
 * installs a single JsbBridge callback. Each incoming message is parsed as JSON and looked up by
 * event name, then runs either on the activity's UI thread or on the calling thread, as its
 * "runOnUiThread" flag says. sendToScript goes the other way and hops to the game thread when
 * called from the main thread. putCallback can register handlers before or after start, because
 * the lookup happens only at dispatch time.
 */
package com.cocos.game;

import android.os.Looper;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsbBridgeEx {
    public static void start(AppActivity activity) {
        // The activity is kept only so that messages flagged runOnUiThread can be posted to it.
        app = activity;


        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String eventName, String jsonArgs) {
                TestLog.Log_d("@JAVA: onScript :" + eventName + " : " + jsonArgs);

                JSONObject jsonObject = null;
                boolean runOnUiThread = false;
                try {
                    // Empty args leave jsonObject null, so the message is logged and dropped. If
                    // the JSON parses but has no boolean "runOnUiThread", getBoolean throws after
                    // jsonObject is already set. The handler then still runs, on the current
                    // thread, with the flag left false.
                    if (jsonArgs.length() > 0) {

                        jsonObject = new JSONObject(jsonArgs);
                        runOnUiThread = jsonObject.getBoolean("runOnUiThread");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    TestLog.Log_e("JsbBridge onScript jsonObject null");
                    return;
                }
                TestLog.Log_d("@JAVA: onScript arg1111:" + jsonObject.toString());
                if (runOnUiThread) {
                    // A final copy is needed because jsonObject is reassigned above and so cannot
                    // be captured by the anonymous Runnable.
                    JSONObject fina = jsonObject;
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The handler is looked up when the Runnable runs, not when it is
                            // posted.
                            MyCallback callback = myCallbackHashMap.get(eventName);
                            if (callback == null) {
                                TestLog.Log_e("JsbBridge onScript no callback for " + eventName);
                                return;
                            }
                            callback.onTrigger(fina);
                        }
                    });
                } else {
                    MyCallback callback = myCallbackHashMap.get(eventName);
                    if (callback == null) {
                        TestLog.Log_e("JsbBridge onScript no callback for " + eventName);
                        return;
                    }
                    callback.onTrigger(jsonObject);

                }

            }
        });
    }

    public static void sendToScript(String eventName, JSONObject jsonObject) {
        final String message;
        if (jsonObject != null) {
            message = jsonObject.toString();
        } else {
            // A null object is sent to script as an empty string.
            message = "";
        }
        TestLog.Log_d("@JAVA: sendToScript:" + message);

        // Calls made on the Android main thread are queued to the game thread. Calls from any
        // other thread go straight to JsbBridge on that thread.
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        TestLog.Log_d("@JAVA: isMainThread:" + isMainThread);

        if (isMainThread) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    JsbBridge.sendToScript(eventName, message);
                }
            });
        } else {
            JsbBridge.sendToScript(eventName, message);
        }
    }

    private static JsbBridgeEx instance;
    private static AppActivity app;
    /**
     * Shared by putCallback and both dispatch paths in onScript. The key is the script event name.
     */
    public static HashMap<String, MyCallback> myCallbackHashMap = new HashMap<>();

    public interface MyCallback {
        void onTrigger(JSONObject jsonObject);
    }

    public static void putCallback(String arg, MyCallback callback) {
        //同一个key只会保留一个,不允许多个方法对应相同的key
        if (myCallbackHashMap.containsKey(arg)) {
            Log.e("@JsbBridgeEx same key:", arg);
            return;
        }
        // A null callback can be stored here. Dispatch then finds null for that key and logs "no
        // callback".
        myCallbackHashMap.put(arg, callback);
    }
}
