package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.lib.JsbBridge;
import com.q1.standin.server.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (start.sh): the shell under Robolectric as Android runs it, with the
 * stand-in of the SDK's server on this machine (port 8443, as the manifest's Q1_HOST_PRO_URL says).
 * Robolectric creates the manifest's application (SdkAppLicattion); this host then starts the
 * launcher activity, starts each activity the app starts and ends each one it finishes, runs the
 * main looper and prints what changes: activities, SDK dialogs (with the ids of their views),
 * toasts and every message sent back to the script. It reads one command a line from stdin:
 * "sdkLogin {json}" (any script call: the name and its JSON), "click <view-id-name>",
 * "type <view-id-name> <text>", "wait <seconds>", "quit".
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS serves the stand-in server and the SDK's calls
public class ShellRunner {

    static StandinServer server;

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Dialog> dialogs = new ArrayList<>();
    private int sentSeen;
    private int toastsSeen;
    private long lastOutput;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(ShellRunner.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Before Robolectric creates the application, whose onCreate starts the SDK's init. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The manifest's Q1_APPKEY and Q1_HOST_PRO_URL (q1sdk.test:8443).
        for (int attempt = 1; server == null; attempt++) {
            try {
                server = StandinServer.start(8443, "q1sdk-local-appkey", "q1sdk.test");
            } catch (BindException e) {
                // another run on this machine holds the port
                if (attempt == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Test
    public void run() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // stdin closed
            }
            lines.add("quit");
        }, "shell-stdin");
        reader.setDaemon(true);
        reader.start();

        start();
        print("commands: sdkInit|sdkLogin|sdkLogout|sdkSwitchAccount|sdkPay|sdkReportInfo|sdkAccountView|sdkAgreement|"
                + "sdkIsInitSucc|sdkInitAd {json}, click <id>, type <id> <text>, wait <seconds>, quit");
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                step();
                continue;
            }
            line = line.trim();
            if (line.equals("quit")) {
                return;
            }
            if (!line.isEmpty()) {
                try {
                    command(line);
                } catch (RuntimeException e) {
                    print("failed: " + e);
                }
                settle();
            }
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does, and waits for the SDK. */
    void start() {
        Application app = RuntimeEnvironment.getApplication();
        print("[application] " + app.getClass().getName());
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    void command(String line) {
        String[] words = line.split("\\s+", 3);
        if (words[0].startsWith("sdk")) {
            String json = line.substring(words[0].length()).trim();
            json = json.isEmpty() ? "{}" : json;
            print("script -> " + words[0] + " " + json);
            JsbBridge.sendToNative(words[0], json);
        } else if (words[0].equals("click") && words.length == 2) {
            find(words[1]).performClick();
        } else if (words[0].equals("type") && words.length == 3) {
            View view = find(words[1]);
            EditText edit = first(view, EditText.class);
            if (edit == null) {
                throw new IllegalArgumentException(words[1] + " holds no text field");
            }
            edit.setText(words[2]);
        } else if (words[0].equals("wait") && words.length == 2) {
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
            while (System.currentTimeMillis() < end) {
                step();
            }
        } else {
            print("unknown command: " + line);
        }
    }

    /** Runs until nothing new has been printed for 1.5 s (at most 30 s): answers from the server come in by then. */
    void settle() {
        long start = System.currentTimeMillis();
        lastOutput = start;
        while (System.currentTimeMillis() - lastOutput < 1500 && System.currentTimeMillis() - start < 30_000) {
            step();
        }
    }

    /** One host turn: the main looper runs for the time that passed, started and finished activities are handled. */
    void step() {
        long before = System.currentTimeMillis();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - before));
        // As on Android, an activity that finished is destroyed once the one it started is up.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                boolean wasTop = controller == top();
                activities.remove(controller);
                controller.pause().stop().destroy();
                print("[finished] " + controller.get().getClass().getSimpleName());
                if (wasTop && !activities.isEmpty()) {
                    top().restart().resume();
                }
            }
        }
        report();
    }

    private void launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            print("[not started] " + intent);
            return;
        }
        for (ActivityController<? extends Activity> running : activities) {
            // singleTask / singleTop (the shell's activities): the running one gets the intent.
            if (running.get().getClass() == type && launchMode(intent) != ActivityInfo.LAUNCH_MULTIPLE) {
                running.newIntent(intent);
                return;
            }
        }
        if (!activities.isEmpty() && !top().get().isFinishing()) {
            top().pause().stop();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        print("[activity] " + type.getSimpleName());
    }

    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** Prints what came back to the script, dialogs shown or closed and toasts since the last turn. */
    private void report() {
        List<String[]> sent = JsbBridge.getSentToScript();
        for (; sentSeen < sent.size(); sentSeen++) {
            print("script <- " + sent.get(sentSeen)[0] + " " + sent.get(sentSeen)[1]);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !dialogs.contains(dialog)) {
                dialogs.add(dialog);
                print("[dialog] " + dialog.getClass().getSimpleName() + " ids:" + ids(dialog.getWindow().getDecorView()));
            }
        }
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (!dialog.isShowing()) {
                dialogs.remove(dialog);
                print("[closed] " + dialog.getClass().getSimpleName());
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            // The SDK's tips (Q1ToastUtils) are toasts with a view of their own, the text in its TextView.
            View view = ShadowToast.getLatestToast().getView();
            TextView text = view == null ? null : first(view, TextView.class);
            print("[toast] " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * The shown view of that id name in the top dialog, else in another showing dialog, else in the
     * top activity: a hidden view can't be tapped.
     */
    View find(String idName) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        View view = activities.isEmpty() ? null : top().get().findViewById(id);
        if (id == 0 || view == null || !view.isShown()) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The id names of the shown views one can click or type into. */
    private static String ids(View view) {
        StringBuilder names = new StringBuilder();
        if (view.getId() != View.NO_ID && view.isShown() && (view.isClickable() || first(view, EditText.class) != null)) {
            try {
                names.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.append(ids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names.toString();
    }

    private void print(String text) {
        System.out.println(text);
        lastOutput = System.currentTimeMillis();
    }
}
