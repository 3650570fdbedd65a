package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.policy.DecorView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (start.sh): the shell under Robolectric as Android runs it, with the
 * stand-in of the SDK's server on this machine (port 8443, as the manifest's Q1_HOST_PRO_URL says).
 * Robolectric creates the manifest's application (SdkAppLicattion); this host then starts the
 * launcher activity, starts each activity the app starts and ends each one it finishes, runs the
 * main looper, draws the other windows the SDK adds (float ball, popups) as Android draws a shown
 * window each frame, and prints what changes: activities, SDK dialogs, those windows and the top
 * activity's fragments (with the ids of their views), toasts and every message sent back to the
 * script. It reads one command a line from stdin: "sdkLogin {json}" (any script call: the name and
 * its JSON), "click <view-id-name or shown text>", "type <view-id-name> <text>", "wait <seconds>",
 * "quit".
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS serves the stand-in server and the SDK's calls
public class ShellRunner {

    static StandinServer server;

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Dialog> dialogs = new ArrayList<>();
    /** The shown windows beside activities and dialogs, and the fragments on the top activity, with the line printed for each. */
    private Map<View, String> parts = new LinkedHashMap<>();
    private String activityLine;
    private int sentSeen;
    private int dialogsSeen;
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
                + "sdkIsInitSucc|sdkInitAd {json}, click <name>, type <id> <text>, wait <seconds>, quit");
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
        } else if (words[0].equals("click") && words.length >= 2) {
            View view = find(line.substring(words[0].length()).trim());
            if (view.getId() == View.NO_ID) {
                touch(view);
            } else {
                view.performClick();
            }
        } else if (words[0].equals("type") && words.length == 3) {
            View view = find(words[1]);
            EditText edit = view instanceof EditText ? (EditText) view : firstEditText(view);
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
        for (View root : windowRoots()) {
            if (root.isShown()) {
                root.draw(new Canvas());
            }
        }
        report();
    }

    /** The views the app added to the window manager beside its activities' and dialogs' windows. */
    private static List<View> windowRoots() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        List<View> roots = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (!(view instanceof DecorView)) {
                roots.add(view);
            }
        }
        return roots;
    }

    /** A finger put down on the view and lifted at the same place, as the view takes touches itself. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        reportActivity(Collections.emptyList());
    }

    /**
     * The top activity with the names of its views one can tap (not those of its fragments' pages), when it
     * starts, comes back on top or they change.
     */
    private void reportActivity(List<View> pages) {
        Activity activity = top().get();
        String line = "[activity] " + activity.getClass().getSimpleName() + " ids:" + ids(activity.getWindow().getDecorView(), pages);
        if (!line.equals(activityLine)) {
            print(line);
            activityLine = line;
        }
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
        // Each show, also of a dialog that closed again in this turn (it is then printed closed below).
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < shownDialogs.size(); dialogsSeen++) {
            Dialog dialog = shownDialogs.get(dialogsSeen);
            if (!dialogs.contains(dialog)) {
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
        // Windows and the top activity's fragments (the user center) print when they show, change or go.
        Map<View, String> shown = new LinkedHashMap<>();
        for (View root : windowRoots()) {
            String ids = ids(root);
            if (root.isShown() && (!ids.isEmpty() || takesTouches(root))) {
                shown.put(root, "[window] " + root.getClass().getSimpleName() + " ids:" + ids);
            }
        }
        List<Fragment> fragments = new ArrayList<>();
        List<View> pages = new ArrayList<>();
        for (Fragment fragment : activities.isEmpty() ? Collections.<Fragment>emptyList() : top().get().getFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().isShown()) {
                fragments.add(fragment);
                pages.add(fragment.getView());
            }
        }
        if (!activities.isEmpty()) {
            reportActivity(pages);
        }
        for (Fragment fragment : fragments) {
            // A page shown inside another fragment (the user center's) is part of that one.
            if (!within(fragment.getView(), pages)) {
                shown.put(fragment.getView(), "[fragment] " + fragment.getClass().getSimpleName() + " ids:" + ids(fragment.getView()));
            }
        }
        for (Map.Entry<View, String> part : shown.entrySet()) {
            if (!part.getValue().equals(parts.get(part.getKey()))) {
                print(part.getValue());
            }
        }
        for (Map.Entry<View, String> part : parts.entrySet()) {
            if (!shown.containsKey(part.getKey())) {
                print("[closed] " + part.getValue().split(" ")[1]);
            }
        }
        parts = shown;
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // A toast with its own view (the SDK's tips) shows the text of that view.
            Toast toast = toasts.get(toastsSeen);
            print("[toast] " + (toast.getView() != null ? text(toast.getView()) : ReflectionHelpers.getField(Shadow.extract(toast), "text")));
        }
    }

    /** Whether the view lies in one of those (a fragment's page in the fragment that holds it). */
    private static boolean within(View view, List<View> views) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (views.contains(parent)) {
                return true;
            }
        }
        return false;
    }

    /** A view that takes touches itself, as the float ball does: it has its own onTouchEvent. */
    private static boolean takesTouches(View view) {
        try {
            return view.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass() != View.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The first text the view shows, its own or a child's, or "". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /**
     * The shown view of that id name that one can click or type into, in the top dialog, else in
     * another showing dialog, else in a shown window (one without an id, as the float ball, goes by
     * its class name) or fragment, else in the top activity; else, in the same order, the one that
     * shows that text (a list's row, a tab made at run time): a hidden view can't be tapped.
     */
    View find(String name) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = new ArrayList<>();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.addAll(parts.keySet());
        if (!activities.isEmpty()) {
            roots.add(top().get().getWindow().getDecorView());
        }
        for (View root : roots) {
            if (root.getId() == View.NO_ID && takesTouches(root) && root.getClass().getSimpleName().equals(name)) {
                return root;
            }
            for (View view : tappables(root, new ArrayList<>())) {
                if (id != 0 && view.getId() == id) {
                    return view;
                }
            }
        }
        for (View root : roots) {
            for (View view : tappables(root, new ArrayList<>())) {
                if (firstEditText(view) == null && text(view).equals(name)) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = firstEditText(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /**
     * The shown views one can click or type into, by id name; one without an id name of its own (a
     * list's row, a tab made at run time) goes by the text it shows.
     */
    private static String ids(View view) {
        return ids(view, Collections.emptyList());
    }

    /** Those of {@link #ids(View)} that lie in none of those pages. */
    private static String ids(View view, List<View> pages) {
        List<View> views = tappables(view, new ArrayList<>());
        views.removeIf(tappable -> pages.contains(tappable) || within(tappable, pages));
        List<String> names = new ArrayList<>();
        for (View tappable : views) {
            String name = null;
            try {
                name = tappable.getId() == View.NO_ID ? null : tappable.getResources().getResourceEntryName(tappable.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
            names.add(name);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < views.size(); i++) {
            String name = names.get(i);
            String text = firstEditText(views.get(i)) == null ? text(views.get(i)) : "";
            if ((name == null || Collections.frequency(names, name) > 1) && !text.isEmpty()) {
                name = text;
            }
            if (name != null) {
                out.append(' ').append(name);
            }
        }
        return out.toString();
    }

    private static List<View> tappables(View view, List<View> found) {
        if (view.isShown() && (view.isClickable() || firstEditText(view) != null)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tappables(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private void print(String text) {
        System.out.println(text);
        lastOutput = System.currentTimeMillis();
    }
}
